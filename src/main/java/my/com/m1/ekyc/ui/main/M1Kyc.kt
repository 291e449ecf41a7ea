/*
 * Runs the entry screen of the eKYC flow. `start` sends a config either straight to liveness
 * detection or to this activity, carried as an extra under `CONFIG_CONST`. The activity shows an
 * ID-type dropdown whose options the presenter picks from the config. Its next button passes the
 * chosen type to the presenter, which fetches a token and then has the view open text extraction.
 * The callback given to `start` is kept in a companion field and shared by cancel, debug output
 * and the extraction screen, so `start` must run before this screen uses it.
 */
package my.com.m1.ekyc.ui.main

import android.content.Context
import android.content.Intent
import android.view.View
import app.databinding.M1KycBinding
import ekyc.config.EkycConfigStore
import my.com.m1.ekyc.R
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.ui.extraction.EkycExtractionActivity
import my.com.m1.ekyc.ui.livness.IxsafenLivenessDetectionActivity

class M1Kyc : BaseActivity<M1KycBinding, MainPresenter>(), MainView {
    override fun createPresenter() = MainPresenterImpl(this)
    override fun getViewBinding(): M1KycBinding = M1KycBinding.inflate(layoutInflater)

    companion object {
        // Reading this before `start` has run throws `UninitializedPropertyAccessException`; each
        // later `start` replaces the callback for every screen that reads it.
        private lateinit var callback: M1KycCallBack
        const val CONFIG_CONST = "CONFIG"
        @JvmStatic
        fun start(context: Context, config: M1Config, callback: M1KycCallBack) {
            this.callback = callback
            // The liveness-only flow skips this screen entirely; any other `flowSteps` value opens
            // the ID-type selection.
            if (config.flowSteps.equals(M1Config.LIVENESS_DETECTION)) {
                IxsafenLivenessDetectionActivity.launch(context, callback, config)
            } else {
                val intent = Intent(context, M1Kyc::class.java)
                intent.putExtra(CONFIG_CONST, config)
                context.startActivity(intent)
            }
        }
    }

    override fun initListeners() {
        binding.toolbar.closeButton = { closeApplication() }
        onClickListeners(binding.nextImgv)
    }

    override fun initialize() {
        // Fills `applicationId` with the host package name only when it is empty, so a value that
        // is already set is kept.
        if (EkycConfigStore.getConfig().applicationId.isEmpty()) {
            EkycConfigStore.getConfig().applicationId = packageName
        }
    }

    private fun closeApplication() {
        callback.onCanceled()
        finish()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // A null dropdown text submits nothing, while an empty string is passed on and the
        // presenter reports it as a required field.
        binding.idTypeDropdown.text?.let { presenter.submitIdType(it) }
    }

    override fun showMyKadOnly() {
        binding.idTypeDropdown.setData(resources.getStringArray(R.array.idTypeArrayOnlyMyKad).toMutableList())
        // With a single allowed option it is preselected, so the user can press next straight
        // away.
        binding.idTypeDropdown.text = getString(R.string.myKad)
    }

    override fun showPassportOnly() {
        binding.idTypeDropdown.setData(resources.getStringArray(R.array.idTypeArrayOnlyPassport).toMutableList())
        binding.idTypeDropdown.text = getString(R.string.passport)
    }

    override fun showNoRestriction() {
        // Nothing is preselected here, so submitting without a choice hits the presenter's
        // empty-field error.
        binding.idTypeDropdown.setData(resources.getStringArray(R.array.idTypeArrayNoRestriction).toMutableList())
    }

    override fun showIdTypeError(error: String) {
        binding.idTypeDropdown.error = error
    }

    override fun showTextExtractionActivity(idType: String) {
        // Sends the stored `userKey` to the host's debug hook, or the text "null" when none is
        // set.
        callback.onDebug(EkycConfigStore.getConfig().userKey ?: "null")
        EkycExtractionActivity.start(this,idType, callback,this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Config and restriction handling run only when the new intent carries extras.
        intent?.extras?.let { bundle ->
            presenter.handleIntent(bundle)
        }
    }

    override fun startLoading() {
        super.startLoading()
        binding.nextImgv.showLoading()
    }

    override fun stopLoading() {
        super.stopLoading()
        binding.nextImgv.hideLoading()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    override fun finishActivity() {
        finish()
    }

}
