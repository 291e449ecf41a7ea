/*
 * Callbacks through which EditPinViewModel reports the outcome of a PIN change.
 */
package my.weltanor.onecent.ui.pin_edit

interface EditPinNavigator {
    fun onSuccess()
    fun onError(msg: String?)
}
