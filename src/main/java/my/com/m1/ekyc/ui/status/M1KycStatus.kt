/*
 * Checks a user's eKYC status and reports it through a static callback. `start` stores the config
 * in `EkycConfigStore`. For `USER_STATUS` and `USER_VERIFY` it delegates to `KycStatusChecker`
 * without opening this screen. Any other flow is forced to `USER_VALIDATION`, and this activity
 * opens with the config under "CONFIG". Once open, the screen triggers the retry action itself.
 * The presenter then answers through `userClear` or `userRejected`, which update the view and pass
 * the outcome to the callback.
 */
package my.com.m1.ekyc.ui.status

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.view.View
import app.databinding.EkycStatusBinding
import app.util.setInvisible
import app.util.show
import my.com.m1.ekyc.R
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycStatusCallBack
import my.com.m1.ekyc.data.models.KycStatusData
import my.com.m1.ekyc.data.models.M1Config
import ekyc.config.EkycConfigStore

open class M1KycStatus : BaseActivity<EkycStatusBinding, StatusPresenter>(),
    StatusView, Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) = Unit
    override fun onAnimationCancel(animation: Animator?) = Unit
    override fun onAnimationStart(animation: Animator?) = Unit

    override fun onAnimationEnd(animation: Animator?) {
        // When an animation ends, it is treated as a clear result with empty detail text.
        userClear("")
    }

    companion object {
        /**
         * This is static and lateinit, so `start` must run before `userClear` or `userRejected`,
         * or reading it throws. Each `start` call overwrites it.
         */
        private lateinit var callback: M1KycStatusCallBack
        @JvmStatic
        fun start(context: Context, config: M1Config, callback: M1KycStatusCallBack) {
            this.callback = callback

            // The config is stored before either branch runs, because the presenter reads it from
            // the store rather than from this call.
            EkycConfigStore.setConfig(config)
            when (config.flowSteps) {
                M1Config.USER_STATUS, M1Config.USER_VERIFY -> {
                    KycStatusChecker.launchStatusCheck(
                        config,
                        callback,
                        context.packageName
                    )
                }

                else -> {
                    // This changes the caller's own `M1Config` object, so the caller sees
                    // `USER_VALIDATION` afterwards.
                    config.flowSteps = M1Config.USER_VALIDATION
                    val intent = Intent(context, M1KycStatus::class.java)
                    intent.putExtra("CONFIG", config)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun createPresenter(): StatusPresenterImpl {
        return StatusPresenterImpl(this)
    }

    override fun getViewBinding(): EkycStatusBinding {
        return EkycStatusBinding.inflate(layoutInflater)
    }

    override fun initialize() {
        // Simulating a retry tap starts the first check as soon as the screen is set up, with no
        // user input.
        binding.retryImgv.performClick()
    }

    override fun initListeners() {
        onClickListeners(binding.retryImgv, binding.cancelBtn)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.retryImgv -> {
                binding.statusText.text = getText(R.string.statusCheckEkyc)
                // Resource id 0 clears any previous success or rejected icon before a new check.
                binding.statusImage.setImageResource(0)
                binding.lottieAnimation.show()
                // The package name lets the presenter fill in an empty `applicationId`.
                presenter.startUserVerify(packageName)
            }

            R.id.cancelBtn -> {
                // Cancel closes the screen without calling the callback.
                finish()
            }
        }
    }

    override fun userClear(detail: String?) {
        binding.lottieAnimation.setInvisible()
        binding.statusImage.setImageResource(R.drawable.ic_ekyc_success)
        binding.statusText.text = detail
        // Only `documentResult` is set, to "VALID"; the detail text is shown on screen but not
        // passed to the callback.
        callback.onStatusCheck(KycStatusData(documentResult = "VALID"))
    }

    override fun userRejected(detail: String?) {
        binding.lottieAnimation.setInvisible()
        binding.statusImage.setImageResource(R.drawable.ic_ekyc_rejected)
        binding.statusText.text = detail
        callback.onStatusCheck(KycStatusData(documentResult = "REJECTED"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        val bundle = intent.extras ?: return
        presenter.handleIntent(bundle)
    }
    override fun startLoading() {
        binding.retryImgv.showLoading()
    }

    override fun stopLoading() {
        binding.retryImgv.hideLoading()
    }
}
