package my.weltanor.onecent.ui.mi_pay

/** The MiPay session of the signed-in card user, kept in memory. */
object MiPayDataProvider {
    var miPayUsername: String? = null
    var miPaySessionId: String? = null
    var miPayWalletID: String? = null

    fun clear() {
        miPayUsername = null
        miPaySessionId = null
        miPayWalletID = null
    }
}
