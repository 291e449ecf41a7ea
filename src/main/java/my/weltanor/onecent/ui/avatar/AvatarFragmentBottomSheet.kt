/*
 * Runs a bottom sheet that replaces the user's avatar. The user picks camera or gallery, Dexter
 * requests permissions, and the chosen intent is launched. The result comes back through
 * onActivityResult. There the image is compressed and then uploaded, and an AvatarChanged event is
 * published on RxBus when the upload succeeds. The camera flow depends on photoFile being created
 * before the capture intent starts, because the camera writes into that file and onActivityResult
 * reads it back. Both async steps are added to compositeDisposable, which is cleared in
 * onDestroyView, so results that arrive after the view is gone are dropped.
 */
package my.weltanor.onecent.ui.avatar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.FilePickUtils
import my.weltanor.onecent.utils.base.BaseBottomSheetFragment
import my.weltanor.onecent.utils.rxbus.RxBus
import my.weltanor.onecent.utils.rxbus.RxEvent
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class AvatarFragmentBottomSheet : BaseBottomSheetFragment() {

    companion object {
        /**
         * One sheet is built when the companion initialises; because it is a var, callers can
         * replace it.
         */
        var instance: AvatarFragmentBottomSheet = AvatarFragmentBottomSheet()
        val tag = "avatarFragment"
    }

    enum class Type {
        CAMERA, GALLERY
    }
    private lateinit var photoFile: File
    private var imageFilePath: String? = null

    val compositeDisposable = CompositeDisposable()
    /**
     * Request codes that tell the two intent results apart in onActivityResult.
     */
    val GALLERY_CODE = 1000
    val CAMERA_CODE = 1001

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setDimAmount(.2f)
        return View.inflate(context, R.layout.avatar_fragment_bottomsheet, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.camera).setOnClickListener {
            this@AvatarFragmentBottomSheet.checkCameraPermission(Type.CAMERA)
        }

        requireView().findViewById<LinearLayout>(R.id.gallery).setOnClickListener {
            this@AvatarFragmentBottomSheet.checkCameraPermission(Type.GALLERY)
        }
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun checkCameraPermission(type: Type) {
        // Both permissions are requested whichever source was chosen. The camera opens only when
        // CAMERA was granted, while the gallery opens regardless of the report.
        Dexter.withContext(activity)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (type == Type.CAMERA) {
                        if (report.grantedPermissionResponses.any { it.permissionName == Manifest.permission.CAMERA })
                            openCameraIntent()
                    } else if (type == Type.GALLERY) {
                        openGallery()
                    }

                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing any explanation
                    // first.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    fun openCameraIntent() {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The capture intent is only sent when some installed app can handle it; otherwise the tap
        // does nothing.
        if (activity?.packageManager?.let { pictureIntent.resolveActivity(it) } != null) {
            //Create a file to store the image
            try {
                photoFile = createImageFile()
            } catch (ex: Exception) {
                // on failure the previously created file, if any, is used; with none, nothing opens
                if (!this::photoFile.isInitialized) return
            }

            photoFile.also {
                // The authority string must match the FileProvider declared in the manifest, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    activity as Activity,
                    "my.weltanor.onecent.fileprovider",
                    photoFile
                )
                // With EXTRA_OUTPUT set, the camera writes the full image into photoFile instead
                // of returning it in the result intent, which is why onActivityResult reads
                // photoFile.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(pictureIntent, CAMERA_CODE)
            }
        }
    }


    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName: String = "IMG_" + timeStamp + "_"
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random characters between the prefix and ".jpg", so two captures
        // in the same second still get distinct names. A null storageDir makes it fall back to the
        // system temp directory.
        return File.createTempFile(
            imageFileName, ".jpg",
            storageDir
        ).apply {
            imageFilePath = absolutePath
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so cancelling the camera or the picker leaves
        // the sheet open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_CODE) {
                compressAndUpload(photoFile)
            } else if (requestCode == GALLERY_CODE) {
                val uri = data?.data
                if (uri != null && activity != null) {
                    if (activity != null) {
                        // Turns the picked content URI into a file path so the compressor can read
                        // the image as a File.
                        val path = FilePickUtils.getPath(activity!!, uri)
                        compressAndUpload(File(path))
                    } else {
                        dismiss()
                    }
                }
            }
        }
    }

    private fun compressAndUpload(file: File) {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE

        // Compression scales the image down to fit within 640×480 at JPEG quality 80 on the io
        // scheduler, then hands the output file to uploadFile on the main thread.
        compositeDisposable.add(Compressor(activity)
            .setMaxWidth(640)
            .setMaxHeight(480)
            .setQuality(80)
            .compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { uploadFile(it) },
                {
                    // A compression failure only hides the spinner; the sheet stays open so the
                    // user can try again.
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                }
            ))

    }


    private fun uploadFile(file: File) {
        compositeDisposable.add(
            RestRepository.uploadAvatar(file = file)
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        toast("success")
                        // Subscribers to AvatarChanged are notified only after the server accepts
                        // the upload.
                        RxBus.publish(RxEvent.AvatarChanged())
                    } else {
                        toastError("error")

                    }
                    // Success and failure both hide the spinner and close the sheet.
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                    dismiss()

                }, { error ->
                    error.message?.let { toastError(it) }
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                    dismiss()
                })
        )
    }

    internal fun openGallery() {
        // ACTION_PICK limited to image types; the chosen item comes back as data.data under
        // GALLERY_CODE.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, GALLERY_CODE)
    }

}
