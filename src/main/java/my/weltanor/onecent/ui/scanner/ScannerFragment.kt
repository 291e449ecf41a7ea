/*
 * Scans mini-merchant QR codes, decrypts their payload and opens the payment screen with the
 * parsed fields. The view model fetches a password when the view is created, and until it arrives
 * barcodeResult ignores every scan. Each scanned URI carries an encrypted "minfo" parameter, which
 * AES.decrypt turns into semicolon-separated fields; onQrScanned packs those into an entity for
 * MiniMerchantPaymentActivity. The camera runs between a granted permission check in onResume and
 * onPause, and lastScanned suppresses repeats of the same code while the screen stays resumed.
 */
package my.weltanor.onecent.ui.scanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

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
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mini_merchant.MiniMerchantPaymentActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.AES
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.entities.MiniMerchantQrReadEntity
import my.weltanor.onecent.utils.log

class ScannerFragment : BaseFragment(), BarcodeCallback {

    /**
     * get() returns one cached instance and creates it on first use. onDestroy clears it so a
     * destroyed fragment is not handed out again.
     */
    companion object {
        private var instance: ScannerFragment? = null
        fun get(): ScannerFragment {
            instance = instance ?: ScannerFragment()
            return instance!!
        }
    }

    var viewModel: ScannerViewModel? = null
    /**
     * Stays empty until the password request succeeds, and is set to empty if the success carries
     * no data.
     */
    var password: String = ""
    /**
     * Holds the last accepted text, so continuous decoding of the same code does not open the
     * payment screen repeatedly.
     */
    private var lastScanned: String? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_scanner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(ScannerViewModel::class.java)

        val formats: List<BarcodeFormat> =
                listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODABAR, BarcodeFormat.AZTEC, BarcodeFormat.CODE_128)
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).barcodeView.decoderFactory = DefaultDecoderFactory(formats)

        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).initializeFromIntent(requireActivity().intent)
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).decodeContinuous(this)

        viewModel?.requestMiniMerchantPassword()
        // Failures show an error, which also ends loading through the showError override.
        viewModel?.miniMerchantPassword?.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Failure.Generic -> {
                    showError(it.error)
                }
                is Resource.Failure.NetworkException -> {
                    showError(it.error)
                }
                is Resource.Failure.UnAuthorized -> {
                    showError(it.error)
                }
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Success -> {
                    this.password = it.data?.miniMerchantPass ?: ""
                    loading(false)
                }
            }
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        loading(false)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        // Scans arriving before the password loads are dropped before lastScanned is saved, so the
        // same code is processed once the password is set.
        if (password.isEmpty()) return
        val text = result?.text
        if (text != null && text == lastScanned) return
        lastScanned = text
        if (text != null) {
            log(text, "scan_qrcode")
        }
        // Any exception from parsing, decrypting or splitting the fields ends in an "Unknown QR
        // format" alert. This includes a payload with too few fields for onQrScanned.
        try {
            val uri = Uri.parse(text)
            log(uri.toString(), "scan_qrcode")
            var encrypted = uri.getQueryParameter("minfo")
            // Puts back plus signs that arrive as spaces after the query value is decoded, so the
            // ciphertext matches what was encoded.
            encrypted = encrypted?.replace(" ", "+")
            val response = AES.decrypt(encrypted, password)
            onQrScanned(response, encrypted)
        } catch (ex: Exception) {
            log(ex.toString(), "scan_qrcode")
            AppUtils.showAlert(activity, null, "Unknown QR format", true)
        }
    }

    /**
     * Example: "A;B;15;P1;R9" yields the constructor fields A and B, priceAmount "15.00",
     * productId "P1" and referralID "R9". With only "A;B", the optional fields stay unset. The
     * encrypted string travels with the entity in the "vas_item" extra.
     */
    fun onQrScanned(result: String, encrypted: String?) {
        val newResult = result.split(";")
        val vasItem = MiniMerchantQrReadEntity(newResult[0], newResult[1])
        vasItem.encryptedString = encrypted

        if (newResult.size > 2) {
            vasItem.priceAmount = newResult[2] + ".00"
            vasItem.productId = "${newResult[3]}"
            vasItem.referralID = "${newResult[4]}"
        }
        activity?.let {
            it.startActivity(
                    Intent(it, MiniMerchantPaymentActivity::class.java).putExtra("vas_item", vasItem)
            )
        }
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {

    }


    private fun permissionCheck() {
        Dexter.withContext(requireActivity()).withPermission(android.Manifest.permission.CAMERA)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).resume()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {}
                }).check()
    }

    override fun onResume() {
        super.onResume()
        // Clearing it lets a code that was scanned before leaving the screen be accepted again on
        // return.
        lastScanned = null
        permissionCheck()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<DecoratedBarcodeView>(R.id.qrView).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer cached instance if one has already replaced this one.
        if (instance === this) instance = null
    }
}
