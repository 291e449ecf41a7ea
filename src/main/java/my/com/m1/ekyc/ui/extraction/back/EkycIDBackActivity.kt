/*
 * Drives the camera screen for the back of a MyKad with the same capture flow as the front screen.
 * That flow is the permission check, a snapshot written to a private file named from captureTime,
 * and a preview with refresh and next buttons. Next passes the path to presenter.uploadDocument.
 * start fills the static callBack and extractionContract and sends the front-side result as the
 * EKYC_USER_INFO extra. Closing finishes the front screen through that contract before this one.
 */
package my.com.m1.ekyc.ui.extraction.back

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import app.camera.CameraPermissionDialog
import app.databinding.ActivityMykadBackBinding
import app.ekyc.document.DocumentPresenter
import app.ekyc.document.DocumentPresenterImpl
import app.ekyc.document.DocumentView
import app.extraction.ExtractionView
import app.util.dpToPx
import app.util.getScreenWidth
import app.util.slideIn
import app.util.slideOut
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import ekyc.config.EkycConfigStore
import my.com.m1.ekyc.R
import my.com.m1.ekyc.base.ui.BaseActivity
import my.com.m1.ekyc.base.ui.M1KycCallBack
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import my.com.m1.ekyc.ui.info.EkycInfoActivity
import java.io.File

/**
 * Captures the back of a MyKad
 */
class EkycIDBackActivity
    : BaseActivity<ActivityMykadBackBinding, DocumentPresenter>(), DocumentView {

    // Null until the first capture, so getImagePath ends in null.jpg before then.
    private var captureTime: Long? = null

    override fun getViewBinding() = ActivityMykadBackBinding.inflate(layoutInflater)

    override fun createPresenter(): DocumentPresenterImpl {
        return DocumentPresenterImpl(this)
    }

    /**
     * Image file path
     */
    fun getImagePath() = "${ContextWrapper(applicationContext)
        .getDir("imageDir", Context.MODE_PRIVATE)}/$captureTime.jpg"

    override fun initialize() {
        checkPermission(100, Manifest.permission.CAMERA)
    }

    override fun initListeners() {
        binding.toolbar.closeButton = { closeApplication() }
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // Buttons swap only after the file is written, and the preview decodes the path
                // recomputed from the current captureTime.
                result.toFile(File(getImagePath())) {
                    binding.captureBtn.slideOut()
                    binding.refreshImgv.slideIn()
                    binding.nextImgv.slideIn()
                    binding.preview.setImageBitmap(
                        BitmapFactory.decodeFile(getImagePath())
                    )
                }
            }
        })
        onClickListeners(
            binding.captureBtn,
            binding.refreshImgv,
            binding.nextImgv
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            presenter.handleIntent(it)
        }
    }

    override fun showInitialState() {
        binding.frame.setImageResource(R.drawable.ic_kyc_id_card_frame)
        binding.cameraView.layoutParams?.let {
            // Same card ratio as the front screen: width minus 64dp, divided by 1.5.
            it.height = ((getScreenWidth() - 64.dpToPx()) / 1.5).toInt()
        }
    }

    override fun permissionGranted() {
        super.permissionGranted()
        binding.cameraView.setLifecycleOwner(this)
    }

    override fun permissionNotGranted() {
        super.permissionNotGranted()
        CameraPermissionDialog(this, this).show()
    }

    /**
     * Show progress bar
     */
    override fun startLoading() {
        super.startLoading()
        binding.nextImgv.showLoading()
    }

    /**
     * Stop showing progress bar
     */
    override fun stopLoading() {
        super.stopLoading()
        binding.nextImgv.hideLoading()
    }

    override fun showExtractionResult(extractedData: EkycExtractionResultData) {
        /*Log User Key */
        callBack?.onDebug(EkycConfigStore.getConfig().userKey ?: "")
        /* Open the info screen */
        EkycInfoActivity.launch(this, extractedData, callBack, extractionContract, this)
    }

    override fun finishActivity() {
        /*Log User Key */
        callBack?.onDebug(EkycConfigStore.getConfig().userKey ?: "null")
        finish()
    }

    /**
     * Show camera
     */
    fun showCaptureState() {
        binding.captureBtn.slideIn()
        binding.refreshImgv.slideOut()
        binding.nextImgv.slideOut()
        binding.preview.setImageResource(0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            /* Submit the captured image */
            R.id.nextImgv -> presenter.uploadDocument(getImagePath())
            /* Show capture state */
            R.id.refreshImgv -> showCaptureState()
            /* Capture */
            R.id.captureBtn -> {
                // Stamped before the snapshot so the write callback names a new file for this
                // capture.
                captureTime = System.currentTimeMillis()
                binding.cameraView.takePictureSnapshot()
            }
        }
    }

    /**
     * Close Application
     */
    private fun closeApplication() {
        callBack?.onDebug(EkycConfigStore.getConfig().userKey ?: "null")
        callBack?.onCanceled()
        // Finishes the front-capture screen, which stayed open after starting this one, before
        // this activity finishes.
        extractionContract.finishActivity()
        finish()
    }

    companion object {

        /**
         * Nullable, unlike the front screen's lateinit field, so each use goes through ?. and a
         * null callback skips the debug and cancel calls.
         */
        private var callBack: M1KycCallBack? = null

        /**
         * Static and lateinit: showExtractionResult and closeApplication throw if start has not
         * set it.
         */
        private lateinit var extractionContract: ExtractionView

        /**
         * Start method, call this method to start activity
         * @param context context from where it will be called
         * @param data Consists of -  mycard or passport extraction result
         * @param callBack callback interface will give output in app class
         * @param extractionContract extraction view interface to control app
         */
        @JvmStatic
        fun start(
            context: Context,
            data: EkycExtractionResultData,
            callBack: M1KycCallBack?,
            extractionContract: ExtractionView
        ) {
            this.callBack = callBack
            this.extractionContract = extractionContract
            val intent = Intent(context, EkycIDBackActivity::class.java)
            // putExtra accepts this object, so EkycExtractionResultData is Parcelable or
            // Serializable.
            intent.putExtra("EKYC_USER_INFO", data)
            context.startActivity(intent)
        }
    }
}
