/*
 * Holds one recognised text element with its corner points, frame and text, all nullable.
 */
package my.com.m1.ekyc.data.models

import app.network.GsonHelper

internal data class EkycElementEntity(
        val elementCornerPoints: String?,
        val elementFrame: String?,
        val elementText: String?
) {
    override fun toString(): String {
        // Serialises to JSON through the shared Gson instance.
        return GsonHelper.getGson().toJson(this)
    }
}
