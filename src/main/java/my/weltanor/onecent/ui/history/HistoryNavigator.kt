/*
 * Callbacks HistoryViewModel uses to drive its view through a transfer.
 */
package my.weltanor.onecent.ui.history

interface HistoryNavigator {
    fun onMoreThanMaximum(max: String)
    fun onError(msg: String?)
    fun onLoading(b: Boolean)
    fun getPinCode()
}
