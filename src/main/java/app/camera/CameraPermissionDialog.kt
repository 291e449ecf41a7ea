/*
 * Shows a dialog that cannot be cancelled, offered after camera access is refused. The user can
 * close it, or have the host view ask for the camera permission again with request code 100.
 */
package app.camera

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import app.databinding.EkycPermissionDialogBinding
import my.com.m1.ekyc.base.ui.BaseView

internal class CameraPermissionDialog(
    context: Context,
    private val anInterface: BaseView
) : AppCompatDialog(context) {

    private lateinit var binding: EkycPermissionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this call stays above
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = EkycPermissionDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.tryAgainButton.setOnClickListener {
            // 100 is the request code for the camera permission
            anInterface.checkPermission(100, Manifest.permission.CAMERA)
            dismiss()
        }
    }
}
