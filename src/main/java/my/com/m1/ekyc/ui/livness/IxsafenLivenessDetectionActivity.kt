/*
 * Runs a face liveness capture through the Ixsafen SDK and then forwards to the result screen.
 * initialize creates the SDK client, asks the presenter to start a session for this package and
 * shows the spinner. When onSdkToken arrives, a single video face step is launched as a custom
 * flow, and its outcome returns through onActivityResult. A completed capture starts a presenter
 * session, while exit or error opens a dialog that reports cancellation and closes;
 * onExtractionResult opens the result screen. The client must be created in initialize before any
 * flow start or result handling, since both dereference it with !!.
 */
package my.com.m1.ekyc.ui.livness

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.android.sdk.capture.Ixsafen
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.IxsafenFactory
import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder.FaceCaptureStepBuilder
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import com.ixsafen.android.sdk.capture.upload.Captures
import app.databinding.ActivityIxsafenLivenessDetectionBinding
import ir.pkokabi.pdialog.PDialog
import ekyc.flow.ExtractionCallbacks
import ekyc.flow.LivenessPresenter
import ekyc.flow.SdkTokenRefresher
import ekyc.flow.SessionJobs
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import my.com.m1.ekyc.ui.result.EkycResultActivity

class IxsafenLivenessDetectionActivity : BaseActivity<ActivityIxsafenLivenessDetectionBinding, SessionJobs>(),
ExtractionCallbacks {

    companion object {
        /**
         * Shared by every instance and overwritten by both launch functions, so the callback from
         * the latest launch is the one notified.
         */
        private var m1KyCallBack: M1KycCallBack? = null

        @JvmStatic
        fun launchWithData(context: Context, data: EkycExtractionResultData, callBack: M1KycCallBack?) {
            m1KyCallBack = callBack
            val intent = Intent(context, IxsafenLivenessDetectionActivity::class.java)
            intent.putExtra("EKYC_USER_INFO", data)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, callBack: M1KycCallBack?, config: M1Config) {
            m1KyCallBack = callBack
            val intent = Intent(context, IxsafenLivenessDetectionActivity::class.java)
            intent.putExtra("CONFIG", config)
            context.startActivity(intent)
        }
    }

    private var ixsafen: Ixsafen? = null

    /**
     * The captures themselves are not read; completion only triggers a new presenter session.
     */
    private fun handleCaptures(captures: Captures) {
        presenter.startSession()
    }

    private fun startIxsafenFlow(flowSteps: Array<FlowStep>, sdkToken: String) {

        val config: IxsafenConfig = IxsafenConfig.builder(this)
            .withSDKToken(sdkToken, SdkTokenRefresher())
            .withCustomFlow(flowSteps)
            .build()

        // Request code 1 is never checked; onActivityResult hands every result to Ixsafen.
        ixsafen!!.startActivityForResult(this, 1, config)
    }

    private fun closeApplication() {
        m1KyCallBack?.onCanceled()
        finish()
    }

    /**
     * extractedData may be null and is passed on unchanged with the stored callback before this
     * screen closes.
     */
    override fun onExtractionResult(extractedData: EkycExtractionResultData?) {
        EkycResultActivity.start(this, extractedData, m1KyCallBack)
        finish()
    }

    override fun onSdkToken(sdkToken: String) {
        // Only this video step goes into the flow, with no confirmation preview and with an intro
        // screen.
        val captureOptions = FaceCaptureStepBuilder.forVideo()
            .withConfirmationVideoPreview(false)
            .withIntro(true)
            .build()

        val captureStep1 = FaceCaptureStepBuilder.forPhoto().build()

        startIxsafenFlow(arrayOf(captureOptions), sdkToken)
    }

    override fun createPresenter(): SessionJobs = LivenessPresenter(this)

    override fun getViewBinding() =
        ActivityIxsafenLivenessDetectionBinding.inflate(layoutInflater)

    override fun initListeners() {
        binding.toolbar.closeButton = {
            closeApplication()
        }
    }

    override fun initialize() {
        ixsafen = IxsafenFactory.create(this).client
        presenter.startSessionForPackage(packageName)
        startLoading()
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, responseCode, intent)
        // The response code and intent go to the SDK, which reports back through the listener
        // below; each of its outcomes ends in a new session or in the closing dialog.
        ixsafen!!.handleActivityResult(responseCode, intent,
            object : Ixsafen.IxsafenResultListener {
                override fun userCompleted(captures: Captures) {
                    handleCaptures(captures)
                }

                override fun userExited(exitCode: ExitCode) {
                    showMessage("User cancelled.")
                }

                override fun onError(exception: IxsafenException) {
                    exception.printStackTrace()
                    showMessage("Unknown error")
                }
            })
    }


    /**
     * The back key is ignored, so the screen is left only through the toolbar close, the dialog
     * button or the result screen.
     */
    override fun onBackPressed() {}


    override fun showMessage(error: String?) {
        // The dialog's only button reports cancellation and finishes, so user exit and SDK error
        // both end the screen this way.
        PDialog.Builder(this)
            .setIsRTL(false)
            .setTitle(error)
            .setPositiveTitle("close")
            .setPositiveListener {
                m1KyCallBack?.onCanceled()
                finish()
            }.build()
    }

    override fun startLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        // Hides the spinner that initialize shows.
        binding.progressBar.visibility = View.GONE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or one without extras is ignored.
        intent?.extras?.let { bundle ->
            presenter.handleIntent(bundle)
        }
    }
}
