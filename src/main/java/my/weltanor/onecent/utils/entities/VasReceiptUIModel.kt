/*
 * Bundles receipt display fields as nullable strings, Serializable so it can be passed whole.
 */
package my.weltanor.onecent.utils.entities

import java.io.Serializable

data class VasReceiptUIModel(
        val provider: String?,
        val image: String?,
        val date: String?,
        val amount: String?,
        val trackingCode: String?
) : Serializable
