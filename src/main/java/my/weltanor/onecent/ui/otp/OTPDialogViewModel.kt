/*
 * Runs the OTP activation steps against RestRepository and reports each outcome to the attached
 * OTPNavigator. A request first reads the user state for the mobile number and stores it. It then
 * asks for an OTP for that number and this device. When a checked code is accepted, the user state
 * is read again to decide whether a pin must be set. Every subscription goes into
 * compositeDisposable, and each callback is skipped while no navigator is set.
 */
package my.weltanor.onecent.ui.otp

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.EnumPinStatus
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletOTPEntity

class OTPDialogViewModel : BaseViewModel<OTPNavigator>() {
    /**
     * This is filled only from the user state; requestOTP reads it, so it runs only after the
     * number is stored.
     */
    private var userMobile = ""
    fun onOTPRequest() {
        compositeDisposable.add(RestRepository.userState.subscribe({
            // If the body or its mobile is null, nothing is reported and no OTP is requested.
            it.body()?.mobile?.let {
                navigator?.onUserMobile(it)
                userMobile = it
                requestOTP()
            }
        }, {
            navigator?.onUserMobileNotFound()
        }))
    }

    private fun checkPinStatus() {
        compositeDisposable.add(RestRepository.userState.subscribe({
            // A null body, or any status other than PIN_UNDEFINED, counts as not needing a pin.
            if (it.body()?.pin_status == EnumPinStatus.PIN_UNDEFINED.name) {
                navigator?.onNeedsPin()
            } else{
                navigator?.onNotNeedsPin()
            }
        }, {
            navigator?.onUserMobileNotFound()
        }))
    }

    private fun requestOTP() {
        val input = WalletActivationEntity(
            mobileNumber = Gen.clearMobileNumber(userMobile),
            deviceName = Gen.phoneModelName,
            deviceIdNumber = Gen.systemUniqueCode
        )
        compositeDisposable.add(
            RestRepository.requestOTP(input)
                .subscribe({ it ->
                    if (it.isSuccessful) {
                        navigator?.onOtpSent(true)
                    } else {
                        // The error text ends with the cleaned number that was actually sent.
                        navigator?.onSendOTPError("${Gen.getStringRes(R.string.cannot_send_otp)} ${input.mobileNumber}")
                    }
                }, {
                    navigator?.onOtpSent(false)
                })
        )
    }

    fun checkOTP(otp: String) {
        compositeDisposable.add(
            RestRepository.sendOTP(
                WalletOTPEntity(
                    code = otp,
                    deviceIdNumber = Gen.systemUniqueCode
                )
            ).subscribe({
                if (it.isSuccessful) {
                    navigator?.onOtpValidate(true)
                    // The pin status is checked only after the server accepts the code.
                    checkPinStatus()
                } else
                    navigator?.onOtpValidate(false)
            }, {
                navigator?.onOtpValidate(false)
            })


        )
    }

    fun setPinCode(newPin: String) {
        compositeDisposable.add(
            RestRepository.setPinCode(newPin, "")
                .subscribe({
                    if (it.isSuccessful) {
                        navigator?.onPinCorrect()
                    } else
                        navigator?.onPinIncorrect()
                }, {
                    navigator?.onPinIncorrect()
                })
        )


    }
}
