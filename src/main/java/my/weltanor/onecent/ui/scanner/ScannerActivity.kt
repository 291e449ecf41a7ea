/*
 * Opens a camera barcode scanner and hands the first decoded text back to the caller as the
 * activity result. onCreate limits decoding to four formats and starts continuous decoding. The
 * camera preview runs only after onResume's permission check has called resume, and onPause stops
 * it again. Each result reaches barcodeResult, which closes the screen, so at most one value is
 * returned per launch.
 */
package my.weltanor.onecent.ui.scanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity

class ScannerActivity : BaseActivity(true), BarcodeCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        val formats: List<BarcodeFormat> =
            listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODABAR, BarcodeFormat.AZTEC, BarcodeFormat.CODE_128)
        // The decoder is restricted before decoding starts, so other symbologies are never
        // reported.
        findViewById<DecoratedBarcodeView>(R.id.qrView).barcodeView.decoderFactory = DefaultDecoderFactory(formats)

        findViewById<DecoratedBarcodeView>(R.id.qrView).initializeFromIntent(intent)
        findViewById<DecoratedBarcodeView>(R.id.qrView).decodeContinuous(this)

    }

    /**
     * The view calls this for each decode. The text is null when the result is null, and it is
     * still returned under the "text" extra with RESULT_OK.
     */
    override fun barcodeResult(result: BarcodeResult?) {
        val text = result?.text

        val resultIntent = Intent()
        resultIntent.putExtra("text", text)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {

    }

    /**
     * If the user denies the permission, neither callback does anything, so the preview stays
     * paused and no scan can arrive.
     */
    private fun permissionCheck(){
        Dexter.withContext(mActivity).withPermission(android.Manifest.permission.CAMERA).withListener(object :
            PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                findViewById<DecoratedBarcodeView>(R.id.qrView).resume()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest?,
                token: PermissionToken?
            ) {
            }
        }).check()
    }

    /**
     * The check runs on every resume, so the preview restarts after returning from the permission
     * dialog or the background, but only when camera access is held.
     */
    override fun onResume() {
        super.onResume()
        permissionCheck()
    }

    override fun onPause() {
        super.onPause()
        findViewById<DecoratedBarcodeView>(R.id.qrView).pause()
    }
}
