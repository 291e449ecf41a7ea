/*
 * Holds one recognised text block with its corner points, frame and lines, all nullable.
 */
package my.com.m1.ekyc.data.models

import app.network.GsonHelper

internal data class EkycBlockEntity(
        val blockCornerPoints: String?,
        val blockFrame: String?,
        val lines: List<EkycLineEntity>?
) {
    override fun toString(): String {
        // Serialises to JSON through the shared Gson instance.
        return GsonHelper.getGson().toJson(this)
    }
}
