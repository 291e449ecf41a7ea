/*
 * Holds the values for a wallet withdrawal request; every property is nullable, so any may be left
 * null.
 */
package my.weltanor.onecent.utils.entities

data class WalletWithDrawRequestModel(
    val amount: Float?,
    val clientId: String?,
    val destinationCurrency: String?,
    val deviceIdNumber: String?,
    val merchantOrderNo: String?,
    val providerName: String?,
    val notes: String?,
    val sourceCurrency: String?
)
