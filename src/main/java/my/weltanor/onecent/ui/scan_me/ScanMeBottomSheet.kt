/*
 * Inflates the activity_scanme layout and fills its QR and barcode views with ZXing images of the
 * fixed text Sample Holder, sized to the screen width. Both images are encoded once, in
 * onCreateView. If an encode throws, its image stays empty and the other image is unaffected.
 * get() keeps one cached instance, as the other scan fragment does.
 */
package my.weltanor.onecent.ui.scan_me

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import io.reactivex.disposables.CompositeDisposable

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel

class ScanMeBottomSheet : BaseFragment() {
    private var userModel: UserStateViewModel? = null

    /* =================================
                  OVERRIDDEN FUNCTIONS
       ================================= */

    companion object {
        private var instance: ScanMeBottomSheet? = null
        fun get(): ScanMeBottomSheet {
            // Creates one instance on the first call and returns that same object on every later
            // call.
            if (instance == null) instance = ScanMeBottomSheet()
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =View.inflate(context, R.layout.activity_scanme,null)
        val qrCodeImage=view.findViewById(R.id.qr) as ImageView
        val barCodeImage=view.findViewById(R.id.barCode) as ImageView
        // One writer serves both encodings; the format argument selects QR or CODE_128.
        val multiFormatWriter = MultiFormatWriter()

        try {
            // Square QR matrix of width-20 pixels each side; BarcodeEncoder turns the BitMatrix
            // into a Bitmap.
            val bitMatrix = multiFormatWriter.encode("Sample Holder", BarcodeFormat.QR_CODE, width-20, width-20)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            qrCodeImage.setImageBitmap(bitmap)
        } catch (e: Exception) {

        }

        // A separate try lets the barcode fail without losing the QR image already set.
        try {
            // CODE_128 barcode of width-20 by width/3; for example, a width of 720 gives 700 by
            // 240.
            val bitMatrix = multiFormatWriter.encode("Sample Holder", BarcodeFormat.CODE_128, width-20, width/3)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            barCodeImage.setImageBitmap(bitmap)
        } catch (e: Exception) {

        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /* =================================
                  FUNCTIONS
       ================================= */

    private val width: Int
        get() {
            // Screen width in pixels from the default display; it is 0 before an activity is
            // attached, which makes both sizes negative.
            val display = activity?.windowManager?.defaultDisplay
            val point = Point()
            display?.getSize(point)
            return point.x
        }

    var disposables=CompositeDisposable()
}
