/*
 * Provides a sign-in screen that checks the username and password fields, asks SignInViewModel to
 * log in and reacts to the login state it publishes. onCreate clears the authentication
 * requirement before the base setup runs. It then builds the ViewModel, wires the views and
 * observer, and prefills saved credentials when the stored user chose to be remembered. The
 * Loading, Success and Failure states drive the button spinner, navigation to the main container
 * and error display. showError and loading are overridden so that any error also stops the
 * spinner. onResume refreshes the version label and starts an update check.
 */
package my.weltanor.onecent.ui.signin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProvider

import com.github.javiersantos.appupdater.AppUpdater
import com.google.android.material.textfield.TextInputEditText
import com.makeramen.roundedimageview.RoundedImageView

import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.flavor_switch.FlavorSwitchActivity
import my.weltanor.onecent.ui.language.LanguageSelectDialogActivity
import my.weltanor.onecent.ui.password_reset.PasswordResetDialogActivity
import my.weltanor.onecent.ui.support.SupportActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.LanguageUtils
import my.weltanor.onecent.utils.LanguageUtils.Language
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionType
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.base.TokenExpireUtil
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.start
import my.weltanor.onecent.utils.users.UserProvider

class SignInActivity : BaseActivity() {
    var viewModel: SignInViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        viewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        initView()
        observeVM()

        // Only a stored value of exactly 1 prefills the fields and ticks the checkbox. Any other
        // value, or no stored user, leaves the layout defaults.
        if (UserProvider.user?.rememberUser == 1) {
            findViewById<CheckBox>(R.id.rememberMe).isChecked = true
            findViewById<TextInputEditText>(R.id.password).setText(UserProvider.user?.password)
            findViewById<TextInputEditText>(R.id.username).setText(UserProvider.user?.userName)
        }

        findViewById<MyTextView>(R.id.forget).setOnClickListener {
            startActivity(Intent(mActivity, PasswordResetDialogActivity::class.java))
        }

        findViewById<ImageView>(R.id.support).setOnClickListener {
            startActivity(Intent(mActivity, SupportActivity::class.java))
        }

        // Returning true consumes the long press, so it opens the flavor switch screen without
        // being treated further.
        findViewById<MyTextView>(R.id.pageTitle).setOnLongClickListener {
            startActivity(Intent(this, FlavorSwitchActivity::class.java))
            true
        }
        // Only English and Malay set a flag image. Any other language keeps the layout's default
        // drawable.
        when (LanguageUtils.language) {
            Language.ENGLISH -> {
                findViewById<RoundedImageView>(R.id.languageFlag).setImageDrawable(Gen.getDrawable(R.drawable.ic_gb))
            }
            Language.MALAY -> {
                findViewById<RoundedImageView>(R.id.languageFlag).setImageDrawable(Gen.getDrawable(R.drawable.my))
            }
            else -> {}
        }

        findViewById<RoundedImageView>(R.id.languageFlag).setOnClickListener {
            start(LanguageSelectDialogActivity::class.java)
        }

        // The region choice is reset to Malaysia on every creation. onLoginSuccess later reads the
        // international button to pick the region type.
        findViewById<AppCompatRadioButton>(R.id.malaysia).isChecked = true
    }

    override fun onStart() {
        super.onStart()
        // The message is not cleared here, so it is shown again on every onStart while
        // TokenExpireUtil still holds it.
        TokenExpireUtil.message?.let {
            AppUtils.showAlert(mActivity, null, it, true)
        }
    }

    private fun initView() {
        findViewById<CustomButton>(R.id.signin).setOnClickListener {
            signIn()
        }

        // Returning false lets the default editor action handling continue after signIn. Actions
        // other than DONE only fall through.
        findViewById<TextInputEditText>(R.id.password).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signIn()
            }
            false
        }

        findViewById<MyTextView>(R.id.forget).setOnClickListener {
            goToForget()
        }

        findViewById<ImageView>(R.id.support).setOnClickListener {
            goToSupport()
        }
    }

    /**
     * The username is checked first, and only the first empty field gets an error before
     * returning. Whitespace counts as text, so a username of "  " passes the check.
     */
    private fun signIn() {
        if (findViewById<TextInputEditText>(R.id.username).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.username).error = getString(R.string.username_mandatory)
            return
        }

        if (findViewById<TextInputEditText>(R.id.password).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.password).error = getString(R.string.password_mandatory)
            return
        }

        // When offline, the overridden showError reports the problem and also switches the spinner
        // off.
        if (inNetworkConnected) {
            Gen.hideKeyboard(this)
            viewModel?.login(
                findViewById<TextInputEditText>(R.id.username).text.toString(),
                findViewById<TextInputEditText>(R.id.password).text.toString(),
                findViewById<CheckBox>(R.id.rememberMe).isChecked
            )
        } else {
            showError(Gen.getStringRes(R.string.no_internet_error))
        }
    }

    private fun observeVM() {
        // The activity is the lifecycle owner, so updates stop after it is destroyed. Resource
        // states other than the three handled are ignored.
        viewModel?.loginState?.observe(this, {
            when (it) {
                is Resource.Success -> {
                    onLoginSuccess()
                }

                is Resource.Loading -> {
                    // The spinner started here is stopped only by showError or onLoginSuccess.
                    loading(true)
                }

                is Resource.Failure -> {
                    showError(it.error)
                }
                else -> {}
            }
        })
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        loading(false)
    }

    private fun onLoginSuccess() {
        // The region is chosen only after a successful login: INTERNATIONAL if that button is
        // checked, otherwise MALAYSIA.
        RegionUtil.setRegionType(if (findViewById<AppCompatRadioButton>(R.id.international).isChecked) RegionType.INTERNATIONAL else RegionType.MALAYSIA)
        loading(false)
        // CLEAR_TOP removes activities above an existing MainContainerActivity, "from_login" marks
        // where it came from, and finish drops sign-in from the back stack.
        startActivity(
            Intent(
                mActivity,
                MainContainerActivity::class.java
            ).putExtra("from_login", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    private fun goToForget() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data =
            Uri.parse("https://auth.example/auth/realms/YOUR_REALM/login-actions/reset-credentials?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=eipay://test.com")
        startActivity(intent)
    }


    private fun goToSupport() {
        startActivity(Intent(mActivity, SupportActivity::class.java))
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MyTextView>(R.id.version).text = (AppUtils.getAppVersionMSG(this))
        // Runs on every resume as a non-cancelable update check.
        AppUpdater(this).setButtonDoNotShowAgain("").setButtonDismiss("").setCancelable(false).start()
    }

    /**
     * Besides the base loading indicator, this also toggles the spinner on the sign-in button.
     */
    override fun loading(show: Boolean) {
        super.loading(show)
        findViewById<CustomButton>(R.id.signin).showLoading(show)
    }
}
