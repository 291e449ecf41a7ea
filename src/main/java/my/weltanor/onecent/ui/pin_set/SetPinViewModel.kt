/*
 * Sends an already hashed PIN to RestRepository.setPinCode and maps the outcome to the navigator.
 * A successful response calls onPinCorrect, while an unsuccessful response or a stream error calls
 * onPinIncorrect. The subscription is kept in compositeDisposable.
 */
package my.weltanor.onecent.ui.pin_set

import my.weltanor.onecent.data.UserRepo
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.BaseViewModel

class SetPinViewModel : BaseViewModel<SetPinCodeContract>() {
    private val userRepo = UserRepo()

    fun setPinCode(newPin: String) {
        compositeDisposable.add(
            RestRepository.setPinCode(newPin, "")
                .subscribe({
                    if (it.isSuccessful) navigator?.onPinCorrect()
                    else navigator?.onPinIncorrect()
                }, {
                    navigator?.onPinIncorrect()
                })
        )
    }
}
