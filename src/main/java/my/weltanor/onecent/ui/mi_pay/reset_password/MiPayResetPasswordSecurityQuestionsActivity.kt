/*
 * Asks the user to answer a security question before a password reset, using the user passed in
 * the intent. It requests the questions from the view model, fills the spinner when questionsState
 * delivers them, and sends the typed answer with checkSecurityAnswer. A value on checkAnswerState
 * opens MiPayResetPasswordActivity with the user and its auth flag, and errorState shows the
 * message.
 */
package my.weltanor.onecent.ui.mi_pay.reset_password

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.entities.MiPayVerifyUserResponseModel
import my.weltanor.onecent.utils.setStatusBarColor

class MiPayResetPasswordSecurityQuestionsActivity : BaseActivity(){

    private var viewModel: MiPayResetPasswordViewModel? = null
    private var userData: MiPayVerifyUserResponseModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_security_questions)
        userData = intent?.getParcelableExtra("mipay_user")
        this.viewModel = ViewModelProvider(this).get(MiPayResetPasswordViewModel::class.java)
        viewModel?.getSecurityQuestions(userData?.UserName)
        loading( true)
        findViewById<AppCompatImageView>(R.id.backBtn).apply {
            setOnClickListener { finish() }
        }

        // Loading ends on any delivery; a null or empty AuthQnA leaves the spinner as it was.
        viewModel?.questionsState?.observe(this, Observer {
            loading(false)
            val data = it?.AuthQnA

            if( data != null && data.isNotEmpty()) {
                findViewById<CustomSpinnerView>(R.id.securityQuestions).items = (data.map {
                    // Each option's id is its Value parsed as an Int, e.g. "2" gives 2, while
                    // title and name both take Name.
                    SpinnerDialogFragment.SpinnerDataModel(id = it.Value.toInt(), title = it.Name, name = it.Name) })
            }
        })

        viewModel?.checkAnswerState?.observe(this, Observer {
            startActivity(Intent(this, MiPayResetPasswordActivity::class.java).apply {
                putExtra("mipay_user", userData)
                putExtra("auth_flag", it?.UserAuthFlag)
            })
            // Finishing here keeps this screen out of the back stack once the answer is accepted.
            finish()
        })

        findViewById<CustomButton>(R.id.verifyAnswer).apply {
            setOnClickListener {
                loading( false)
                // The typed answer is read at tap time and sent along with the whole user model.
                viewModel?.checkSecurityAnswer(this@MiPayResetPasswordSecurityQuestionsActivity.findViewById<TextInputEditText>(R.id.answer).text.toString(),userData)
            }
        }

        viewModel?.errorState?.observe(this, Observer {
            showError(it); loading(false)
        })
    }
}
