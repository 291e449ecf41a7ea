/*
 * Callbacks from the PIN bottom sheet: the hashed PIN on completion, or a cancellation.
 */
package my.weltanor.onecent.ui.pincode

interface PinHandler {
    fun onPinEntered(pin: String)
    fun onPinCanceled()
}
