/*
 * Runs a camera barcode scanner as a pager page and passes the decoded text to Gen.openURL.
 * onViewCreated sets up the scanner view once: it limits decoding to four formats and starts
 * continuous decoding with this fragment as the callback. The camera only starts when
 * permissionCheck finds CAMERA granted while the fragment is resumed and visible to the user.
 * onResume, setUserVisibleHint and onPause start and pause the camera as the page gains and loses
 * focus. get() hands out one shared instance until that instance is destroyed.
 */
package my.weltanor.onecent.ui.qrreader

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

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
import my.weltanor.onecent.utils.base.Gen

class QrReaderFragment : Fragment(), BarcodeCallback {
    /**
     * Called for each decode. When text is present, the scanner is paused first. Then the host
     * activity is finished and the text is handed to Gen.openURL with that activity.
     */
    override fun barcodeResult(result: BarcodeResult?) {
        val text = result?.text
        if (text != null) {
            requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.pause()
        }

        activity?.finish()
        activity?.also { act -> Gen.openURL(act, text) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qrreader, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.setStatusText("")

        // Register BarcodeFormats
        val formats = listOf(BarcodeFormat.QR_CODE,
                BarcodeFormat.CODABAR,
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODE_128
        )
        // The decoder factory is set before decodeContinuous, so only QR, Codabar, Aztec and Code
        // 128 codes are decoded.
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.barcodeView?.decoderFactory = DefaultDecoderFactory(formats)
        // Reads scanner settings from the host activity's intent.
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.initializeFromIntent(activity?.intent)
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.decodeContinuous(this)

        permissionCheck()
    }

    private fun permissionCheck() {
        Dexter.withContext(activity)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // A permission result can arrive after the page was paused or swiped away.
                        // The camera is therefore resumed only while this fragment is resumed and
                        // is the page the user sees.
                        if (isResumed && userVisibleHint) {
                            requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.resume()
                        }
                    }

                    // On denial the scanner stays paused and nothing is shown.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

                    override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest,
                            token: PermissionToken) {
                    }
                }).check()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page becomes visible, permission is checked again, which resumes scanning if
        // granted. When the page is hidden, a scanner view still on screen is paused.
        if (isAdded && isVisible && userVisibleHint) {
            permissionCheck()
        } else if (requireView().findViewById<DecoratedBarcodeView>(R.id.qrView) != null &&
                requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).isShown) {
            requireView().findViewById<DecoratedBarcodeView>(R.id.qrView)?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The hint check keeps the camera off while this page is not the one shown.
        if (userVisibleHint) {
            permissionCheck()
        }
    }

    override fun onPause() {
        // view may already be gone at this point, so a safe call is used instead of requireView.
        view?.findViewById<DecoratedBarcodeView>(R.id.qrView)?.pause()
        super.onPause()
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}

    companion object {
        private var instance: QrReaderFragment? = null

        /**
         * Lazily creates one shared fragment. onDestroy clears the reference, so the next call
         * builds a new fragment rather than returning a destroyed one.
         */
        fun get(): QrReaderFragment {
            if (instance == null) {
                instance = QrReaderFragment()
            }
            return instance!!
        }
    }

    override fun onDestroy() {
        // The identity check ensures that only the instance held by the companion clears the
        // reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
