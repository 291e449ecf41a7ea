/*
 * Holds one recognised text line with its corner points, frame, text and nested elements, all
 * nullable.
 */
package my.com.m1.ekyc.data.models

import app.network.GsonHelper

internal data class EkycLineEntity(
        val lineCornerPoints: String?,
        val lineFrame: String?,
        val lineText: String?,
        val elements: List<EkycElementEntity>?
) {
    override fun toString(): String {
        // Gson writes the nested elements from their fields, not from their own toString.
        return GsonHelper.getGson().toJson(this)
    }
}
