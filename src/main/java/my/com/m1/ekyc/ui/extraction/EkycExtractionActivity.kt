/*
 * Drives the camera screen for the front of an identity document. Once the camera permission is
 * granted, the camera view is bound to this activity's lifecycle. Each capture stamps captureTime,
 * takes a snapshot and writes it to a private file named from that stamp. The preview then
 * replaces the camera: the next button hands the file path to the presenter, and refresh goes back
 * to the camera. The presenter answers through the ExtractionView methods to size the frame and
 * report results, which use the static values that start must fill first.
 */
package my.com.m1.ekyc.ui.extraction

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import app.camera.CameraPermissionDialog
import app.databinding.ExtractionActivityBinding
import app.extraction.ExtractionPresenter
import app.extraction.ExtractionView
import app.extraction.ImageCaptureListener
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
import my.com.m1.ekyc.ui.extraction.back.EkycIDBackActivity
import my.com.m1.ekyc.ui.info.EkycInfoActivity
import my.com.m1.ekyc.ui.main.MainView
import java.io.File

/**
 * Captures the front of an identity document (MyKad or passport)
 */
class EkycExtractionActivity
    : BaseActivity<ExtractionActivityBinding, ImageCaptureListener>(), ExtractionView {

    // Millisecond stamp that names the image file; it stays null until the first capture, so
    // getImagePath ends in null.jpg before then.
    private var captureTime: Long? = null

    override fun getViewBinding() = ExtractionActivityBinding.inflate(layoutInflater)

    override fun createPresenter(): ImageCaptureListener {
        return ExtractionPresenter(this)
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
                // The path is recomputed inside the write callback from the captureTime current at
                // that moment, and the buttons and preview only switch after the file is written.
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
        intent?.extras?.let { presenter.handleIntent(it) }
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

    override fun finishActivity() {
        finish()
    }

    override fun showMykadCapture() {
        binding.frame.setImageResource(R.drawable.ic_kyc_id_card_frame)
        binding.cameraView.layoutParams?.let {
            // Keeps a 1.5:1 card shape across the screen width minus 64dp; if a 1080 px screen has
            // 64dp at 192 px, the height is (1080 - 192) / 1.5 = 592 px.
            it.height = ((getScreenWidth() - 64.dpToPx()) / 1.5).toInt()
        }
    }

    override fun showPassportCapture() {
        binding.frame.setImageResource(R.drawable.ic_kyc_passport_frame)
        binding.cameraView.layoutParams?.let {
            // Passport frames are taller than wide: the same 888 px gives 888 * 1.4 = 1243.2,
            // truncated to 1243 px.
            it.height = ((getScreenWidth() - 64.dpToPx()) * 1.4).toInt()
        }
    }

    override fun showPassportResult(extractedData: EkycExtractionResultData) {
        /* Open the info screen */
        EkycInfoActivity.launch(this, extractedData, callBack, this, null)
        /*Log User Key */
        callBack.onDebug(EkycConfigStore.getConfig().userKey ?: "null")
        // Only the main view is closed; this activity stays open after opening the info screen.
        mainContract.finishActivity()
    }

    override fun showMykadResult(extractedData: EkycExtractionResultData) {
        /*Log User Key */
        callBack.onDebug(EkycConfigStore.getConfig().userKey ?: "null")
        /*---- Go to MyKad back extraction ---- */
        EkycIDBackActivity.start(this, extractedData, callBack, this)
        // The back-capture screen receives this activity as its ExtractionView and finishes it
        // from its close path, so this screen stays in the stack meanwhile.
        mainContract.finishActivity()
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
            R.id.nextImgv -> presenter.onImageCaptured(getImagePath())
            /* Show capture state */
            R.id.refreshImgv -> showCaptureState()
            /* Capture */
            R.id.captureBtn -> {
                // Set before takePictureSnapshot so the write callback names a new file from this
                // stamp rather than overwriting the previous capture.
                captureTime = System.currentTimeMillis()
                binding.cameraView.takePictureSnapshot()
            }
        }
    }

    /**
     * Close Application
     */
    private fun closeApplication() {
        // The host hears of the cancel before the main view and this activity close.
        callBack.onCanceled()
        mainContract.finishActivity()
        finish()
    }

    companion object {

        /**
         * Static and lateinit, set only by start: the result and close paths throw
         * UninitializedPropertyAccessException if start never ran, and each start replaces the
         * value for every instance.
         */
        private lateinit var callBack: M1KycCallBack

        private lateinit var mainContract: MainView

        /**
         * Start method, call this method to start activity
         * @param context context from where it will be called
         * @param type Consists of document type -  mycard or passport
         * @param callBack callback interface will give output in app class
         * @param mainContract main view interface to control app
         */
        @JvmStatic
        fun start(
            context: Context,
            type: String,
            callBack: M1KycCallBack,
            mainContract: MainView
        ) {
            this.callBack = callBack
            this.mainContract = mainContract
            val intent = Intent(context, EkycExtractionActivity::class.java)
            // The document type travels as the type extra; onNewIntent passes extras on to the
            // presenter.
            intent.putExtra("type", type)

            context.startActivity(intent)
        }

    }
}
