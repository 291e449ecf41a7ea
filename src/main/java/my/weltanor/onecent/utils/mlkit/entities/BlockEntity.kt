/*
 * Serialisable text block: corner points and frame as strings, plus its lines.
 */
package my.weltanor.onecent.utils.mlkit.entities

data class BlockEntity(
        val blockCornerPoints: String?,
        val blockFrame: String?,
        val lines: List<LineEntity>?)
