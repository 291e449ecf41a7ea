/*
 * Callbacks through which SetPinViewModel reports whether saving the new PIN succeeded.
 */
package my.weltanor.onecent.ui.pin_set

interface SetPinCodeContract {
    fun onPinIncorrect()
    fun onPinCorrect()
}
