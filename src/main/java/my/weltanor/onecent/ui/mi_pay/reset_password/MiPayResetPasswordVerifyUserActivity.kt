/*
 * Handles the username step of resetting the password. A button tap shows loading and asks the
 * view model to verify the typed name. The activity then reacts to the two LiveData states that
 * the view model exposes. An error clears loading and shows the message. A success forwards the
 * emitted value as the "mipay_user" extra to the OTP screen and closes this one.
 */
package my.weltanor.onecent.ui.mi_pay.reset_password

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.toast

class MiPayResetPasswordVerifyUserActivity: BaseActivity() {
    private var viewModel: MiPayResetPasswordViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_reset_password_verify_user)
        viewModel = ViewModelProvider(this)[MiPayResetPasswordViewModel::class.java]
        // Both observers use this activity as the lifecycle owner, and each one clears the loading
        // state that the button tap set.
        viewModel?.errorState?.observe(this) {
            showError(it)
            loading(false)
        }
        findViewById<AppCompatImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
        viewModel?.successState?.observe(this){
            toast("User is valid")
            loading(false)
            // The OTP screen reads this extra back as a MiPayVerifyUserResponseModel and treats
            // any other type as null.
            startActivity(Intent(this, MiPayResetPasswordVerifyOTPActivity::class.java).putExtra("mipay_user", it))
            finish()
        }
        findViewById<CustomButton>(R.id.verifyUser).setOnClickListener {
            loading(true)
            // The text is sent as typed, without trimming, so an empty field still triggers a
            // verify call.
            viewModel?.verifyUser(findViewById<TextInputEditText>(R.id.username).text.toString())
        }
    }
}
