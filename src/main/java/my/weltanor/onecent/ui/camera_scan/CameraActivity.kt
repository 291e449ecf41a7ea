/*
 * Runs a camera screen that takes a document photo, stores it as Base64 in the shared registration
 * model, and hands it to MlkitUtils for text extraction. The "type" intent extra picks the
 * passport or MyKad frame and preview height, and later picks the extraction mode. Control runs
 * capture button → takePhoto → onPictureTaken → convertAndSavePhoto → MlkitUtils, which calls back
 * one of the three handler methods. Each callback opens SignUpActivity and closes this screen,
 * passing the extracted entity only on success.
 */
package my.weltanor.onecent.ui.camera_scan

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.android.synthetic.main.activity_camera.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.signup.SignUpActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.ScreenUtils
import my.weltanor.onecent.utils.entities.PassportOrMyKAD
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.mlkit.MlkitUtils
import my.weltanor.onecent.utils.mlkit.entities.MyKadResultEntity
import my.weltanor.onecent.utils.mlkit.entities.PassportResultEntity

class CameraActivity : BaseActivity(false, true), MlkitUtils.TextExtractionHandler {

    /**
     * Holds a PassportOrMyKAD ordinal, so it must stay a valid index into PassportOrMyKAD.values()
     * when convertAndSavePhoto reads it.
     */
    var CAPTURE_TYPE = PassportOrMyKAD.PASSPORT.ordinal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        camera.setLifecycleOwner(this)

        // A missing "type" extra falls back to passport, and any value other than the passport
        // ordinal gets the ID-card layout.
        CAPTURE_TYPE = intent.getIntExtra("type", PassportOrMyKAD.PASSPORT.ordinal)
        if (CAPTURE_TYPE == PassportOrMyKAD.PASSPORT.ordinal) {
            showPassport()
        } else {
            showIdCard()
        }

        captureBtn.setOnClickListener {
            captureBtn.playAnimation()
            takePhoto()
        }

        camera.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                val file = File(getFilePath())
                // Writing the file is asynchronous; the callback gets a nullable File, and
                // convertAndSavePhoto does nothing when it is null.
                result.toFile(file) {
                    preview.setImageBitmap(BitmapFactory.decodeFile(getFilePath()))
                    convertAndSavePhoto(it)
                }
            }
        })

    }

    /**
     * Decodes the saved JPEG, re-encodes it at quality 100, and stores it as Base64 (DEFAULT
     * flags, so with line breaks) in the shared user model before extraction starts.
     */
    private fun convertAndSavePhoto(imageFile: File?) {
        imageFile?.let {
            val bitmap = BitmapFactory.decodeFile(getFilePath())
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val imageBytes = outputStream.toByteArray()
            MyApplication.userRegisterModel.imageId = Base64.encodeToString(imageBytes, Base64.DEFAULT)

            var utils = MlkitUtils()
            // The result comes back through onMyKadExtracted, onPassportExtracted or
            // onExtractionFailed on this activity.
            utils.build(bitmap, PassportOrMyKAD.values()[CAPTURE_TYPE], this@CameraActivity)
        }
    }

    override fun onMyKadExtracted(result: MyKadResultEntity) {
        startActivity(Intent(this, SignUpActivity::class.java).putExtra("extracted_mykad", result))
        finish()
    }

    override fun onPassportExtracted(result: PassportResultEntity) {
        startActivity(Intent(this, SignUpActivity::class.java).putExtra("extracted_passport", result))
        finish()
    }

    /**
     * Clears the preview, shows the message or a fallback, and still continues to SignUpActivity,
     * only without extracted data.
     */
    override fun onExtractionFailed(msg: String?) {
        preview.setImageResource(0)
        AppUtils.showAlert(this, null, msg ?: "Error on reading the MyKad Data", true)

        startActivity(Intent(this, SignUpActivity::class.java))
        finishAfterWhile(1000)
    }

    /**
     * Set by takePhoto and read by getFilePath; before the first capture the path ends in
     * "null.jpg".
     */
    var fileName: String? = null
    fun takePhoto() {
        // The timestamp must be set before the snapshot so the listener's getFilePath calls
        // resolve to this capture's file.
        fileName = System.currentTimeMillis().toString()
        camera.takePictureSnapshot()
    }

    /**
     * Builds the path inside the app-private "imageDir" directory from the current fileName, so
     * every call between captures returns the same path.
     */
    fun getFilePath(): String {
        val cw = ContextWrapper(applicationContext)
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val file = File(directory, "$fileName.jpg")

        return file.absolutePath
    }

    private fun showIdCard() {
        frame.setImageResource(R.drawable.ic_id_card_frame)
        // For example, if dpToPx(64) gives 192 px on a 1080 px wide screen, the height becomes
        // (1080 − 192) / 1.5 = 592 px.
        camera.layoutParams.height = ((ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dpToPx(64)) / 1.5).toInt()
    }

    private fun showPassport() {
        frame.setImageResource(R.drawable.ic_passport_frame)
        // With the same numbers, the passport preview is (1080 − 192) × 1.4 = 1243 px tall.
        camera.layoutParams.height = ((ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dpToPx(64)) * 1.4).toInt()
    }
}
