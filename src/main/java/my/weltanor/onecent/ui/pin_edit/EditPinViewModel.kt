/*
 * Validates and submits a PIN change. Both PINs are hashed with Gen.hashString before
 * UserRepo.updatePin is called, and the result is routed to the attached EditPinNavigator.
 */
package my.weltanor.onecent.ui.pin_edit

import com.google.gson.Gson
import my.weltanor.onecent.R
import my.weltanor.onecent.data.UserRepo
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorModel

class EditPinViewModel : BaseViewModel<EditPinNavigator>() {
    private val userRepo = UserRepo()

    fun changePin(currentPin: String, newP: String) {
        // Empty input is rejected before any request is made, and the enter-pin string is reported
        // as the error.
        if (currentPin.isEmpty() || newP.isEmpty()) {
            getNavigator()?.onError(Gen.getStringRes(R.string.enter_pin))
            return
        }
        val newPin = Gen.hashString(newP)
        val oldPin = Gen.hashString(currentPin)
        compositeDisposable.add(userRepo.updatePin(
            oldPin, newPin
        ).subscribe(
            { response ->
                if (response.isSuccessful)
                    getNavigator()?.onSuccess()
                else {
                    // A non-successful response has its error body parsed as an ErrorModel, and
                    // that model's description is shown to the user.
                    val gson = Gson()
                    val error = gson.fromJson(
                        response.errorBody()?.string(),
                        ErrorModel::class.java
                    )
                    getNavigator()?.onError(
                        error.error_description
                    )
                }
            }, { error ->
                getNavigator()?.onError(error.message)
            }
        ))
    }
}
