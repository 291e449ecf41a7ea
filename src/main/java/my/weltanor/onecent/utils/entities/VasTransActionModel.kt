/*
 * Groups transaction details, each nullable and defaulting to null, so callers may set any subset.
 */
package my.weltanor.onecent.utils.entities

data class VasTransActionModel(
        val productDescription: String? = null,
        val merchantOrderNo: String? = null,
        val phoneNumber: String? = null,
        val transactionCurrency: String? = null,
        val merchantId: String? = null
)
