/*
 * Serialisable recognised element: corner points and frame as strings, plus its text.
 */
package my.weltanor.onecent.utils.mlkit.entities

data class ElementEntity(
        val elementCornerPoints: String?,
        val elementFrame: String?,
        val elementText: String?)
