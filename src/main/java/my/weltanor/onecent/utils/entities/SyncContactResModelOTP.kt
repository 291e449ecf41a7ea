/*
 * Holds one wallet's balance and flow summaries as strings, its devices, and its wallet, info and
 * user ids.
 */
package my.weltanor.onecent.utils.entities

data class SyncContactResModelOTP(
        val accountBalance: String,
        val creditorFlowSummary: String,
        val debtorFlowSumary: String,
        val devices: List<Device>,
        val id: Int,
        val parentWalletId: Any?,
        val walletInfoId: Int,
        val walletUserId: Int
)
