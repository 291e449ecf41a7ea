/*
 * Callbacks the inbox view model uses to report errors and request a PIN.
 */
package my.weltanor.onecent.ui.inbox

interface InboxNavigator {

    fun onServerError()
    fun onLoading()
    fun onMessagesLoadingError(msg: String)
    fun onMoreThanMaximum(msg: String)
    fun getPinCode()

}
