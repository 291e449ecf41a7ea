/*
 * Runs the forgotten-PIN reset against UserRepo in three requests. It asks for an OTP for the
 * stored user's mobile and this device, verifies the OTP, and then sets a new hashed PIN.
 * Verification stores the RESET_PASS_TOKEN response header in resetToken, and the final request
 * sends it. Each result is reported to the attached ForgetPinNavigator.
 */
package my.weltanor.onecent.ui.pin_forget

import my.weltanor.onecent.R
import my.weltanor.onecent.data.UserRepo
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletOTPEntity
import my.weltanor.onecent.utils.users.UserProvider

class ForgetPinViewModel : BaseViewModel<ForgetPinNavigator>() {
    private val userRepo = UserRepo()
    /**
     * Set only by a successful OTP verification; until then setNewPIN returns without sending
     * anything.
     */
    lateinit var resetToken: String

    override fun onViewCreated() {
        super.onViewCreated()
        // The OTP request starts as soon as the view is created, so opening the dialog sends a
        // code.
        requestOTP()
    }

    private fun requestOTP() {
        val user = UserProvider.getUser()
        // The device is identified by its model name and Gen.getSystemUniqueCode. That same code
        // is sent again with the OTP.
        val entity = WalletActivationEntity(
            user?.mobile,
            Gen.getPhoneModelName(),
            Gen.getSystemUniqueCode()
        )
        compositeDisposable.add(userRepo.forgetPinRequestOTP(
            entity
        ).subscribe({ response ->
            if (response.isSuccessful)
                getNavigator()?.onOtpSent()
            else
                getNavigator()?.onError(
                    Gen.getStringRes(R.string.error_in_send_otp)
                )
        }, {
            getNavigator()?.onError(
                it.message
            )
        })
        )
    }

    fun verifyOTP(otp: String) {
        val entity = WalletOTPEntity(
            otp,
            Gen.getSystemUniqueCode()
        )
        compositeDisposable.add(userRepo.forgetPinVerifyOTP(
            entity
        ).subscribe({ response ->
            if (response.isSuccessful) {
                getNavigator()?.onOtpVerified()
                // If the header is missing, resetToken is still initialized, with an empty string.
                resetToken = response.headers().get("RESET_PASS_TOKEN") ?: ""
            } else getNavigator()?.onOtpWrong()
        }, {
            // Any failure of the verification request, including a network error, is shown as a
            // wrong OTP.
            getNavigator()?.onOtpWrong()
        })
        )
    }

    fun setNewPIN(pin: String) {
        if (!this::resetToken.isInitialized) return
        compositeDisposable.add(userRepo.forgetPinDefineNewPin(
            resetToken,
            Gen.hashString(pin)
        ).subscribe({ response ->
            if (response.isSuccessful)
                getNavigator()?.onPinUpdated()
            else
                getNavigator()?.onError(
                    null
                )
        }, {
            getNavigator()?.onError(
                null
            )
        })
        )
    }
}
