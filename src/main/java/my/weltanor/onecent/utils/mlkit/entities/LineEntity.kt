/*
 * Serialisable recognised line: geometry as strings, its text and its elements.
 */
package my.weltanor.onecent.utils.mlkit.entities

data class LineEntity(
        val lineCornerPoints: String?,
        val lineFrame: String?,
        val lineText: String?,
        val elements: List<ElementEntity>?)
