/*
 * Shows identity fields pre-filled from extracted document data and lets the user edit them. On
 * Next it passes them to the presenter, and it overrides the view methods that mark field errors
 * or move on to the liveness or result screen. The launch function must run before the screen
 * opens. It stores the callback and the two screen contracts in companion fields shared by every
 * instance, and the close and finish paths read them, so a lateinit contract left unset throws
 * there. Moving on finishes this screen together with the extraction and document screens.
 */
package my.com.m1.ekyc.ui.info

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ekyc.document.DocumentView as KycCallBack
import app.databinding.EkycInfoBinding
import app.extraction.ExtractionView
import my.com.m1.ekyc.R
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import my.com.m1.ekyc.ui.livness.IxsafenLivenessDetectionActivity
import my.com.m1.ekyc.ui.result.EkycResultActivity
import app.ekyc.info.InfoPresenter
import app.ekyc.info.InfoPresenterImpl
import app.ekyc.info.InfoView

class EkycInfoActivity : BaseActivity<EkycInfoBinding, InfoPresenter>(),InfoView,
    TextView.OnEditorActionListener {



    /**
     * A null field leaves that input's current text as it is; nationality is displayed here but is
     * not among the values sent on submit.
     */
    override fun showExtractedData(extractedData: EkycExtractionResultData) {
        extractedData.idNumber?.let { binding.editLayoutIdNumber.text = it }
        extractedData.firstName?.let {binding.editLayoutFirstName.text = it }
        extractedData.lastName?.let {binding.editLayoutLastName.text = it }
        extractedData.birthDate?.let {binding.editLayoutDateOfBirth.text = it }
        extractedData.nationality?.let {binding.editLayoutNationality.text = it }
    }

    override fun showIdNumberError(error: String) {
        binding.editLayoutIdNumber.setError(error)
    }

    override fun showFirstNameError(error: String) {
        binding.editLayoutFirstName.setError(error)
    }

    override fun showLastNameError(error: String) {
        binding.editLayoutLastName.setError(error)
    }

    override fun showBirthDateError(error: String) {
        binding.editLayoutDateOfBirth.setError(error)
    }

    /**
     * Both navigate methods hand the stored callback to the next screen before tearing down the
     * whole capture stack through finishActivity.
     */
    override fun navigateToFullFlow(extractedData: EkycExtractionResultData) {
        IxsafenLivenessDetectionActivity.launchWithData(this, extractedData, m1kyCallBack)
        finishActivity()
    }

    override fun navigateToNextStep(extractedData: EkycExtractionResultData) {
        EkycResultActivity.start(this, extractedData, m1kyCallBack)
        finishActivity()
    }

    override fun createPresenter() = InfoPresenterImpl(this)

    override fun getViewBinding() = EkycInfoBinding.inflate(layoutInflater)

    override fun initialize() {}

    override fun initListeners() {
        binding.toolbar.closeButton = {
            closeApplication()
        }
        onClickListeners(binding.nextImgv,binding.prevImgv)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view or any other id does nothing beyond the base handling.
        when (v?.id) {
            R.id.nextImgv -> {
                presenter.submitForm(
                    binding.editLayoutIdNumber.text,
                    binding.editLayoutFirstName.text,
                    binding.editLayoutLastName.text,
                    binding.editLayoutDateOfBirth.text
                )
            }

            // Back closes only this screen; the extraction and document screens stay open, unlike
            // the close and navigation paths.
            R.id.prevImgv -> {
                finish()
            }
        }
    }

    /**
     * The GO key is consumed and routed through the Next button, so it follows the same submit
     * path; any other action returns false for default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.nextImgv.performClick()
            return true
        }
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or one without extras is ignored.
        intent?.extras?.let { bundle ->
            presenter.handleIntent(bundle)
        }
    }

    companion object {
        /**
         * These fields outlive any single activity and are replaced on each launch call.
         */
        private var m1kyCallBack: M1KycCallBack? = null
        private lateinit var extractionContract: ExtractionView
        private var kycCallBack: KycCallBack? = null

        @JvmStatic
        fun launch(context: Context, data: EkycExtractionResultData, callBack: M1KycCallBack?,
                   extractionContract: ExtractionView,
                   backIDContract: KycCallBack?) {
            m1kyCallBack = callBack
            this.extractionContract = extractionContract
            kycCallBack = backIDContract
            val intent = Intent(context, EkycInfoActivity::class.java)
            intent.putExtra("EKYC_USER_INFO", data)
            context.startActivity(intent)
        }
    }

    /**
     * Same teardown as finishActivity, but it reports cancellation to the stored callback first.
     */
    private fun closeApplication() {
        m1kyCallBack?.onCanceled()
        extractionContract.finishActivity()
        kycCallBack?.finishActivity()
        finish()
    }

    fun finishActivity() {
        extractionContract.finishActivity()
        kycCallBack?.finishActivity()
        finish()
    }
}
