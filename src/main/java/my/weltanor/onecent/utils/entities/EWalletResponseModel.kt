/*
 * Describes one wallet: balance and flow summaries as strings, an untyped nullable parent id, and
 * its DeviceModel list.
 */
package my.weltanor.onecent.utils.entities

data class EWalletResponseModel(
    val accountBalance: String,
    val creditorFlowSummary: String,
    val debtorFlowSumary: String,
    val id: Int,
    val parentWalletId: Any?,
    val walletInfoId: Int,
    val walletUserId: Int,
    val devices: List<DeviceModel>
)
