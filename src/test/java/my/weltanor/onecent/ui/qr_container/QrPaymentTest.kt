/*
 * Checks the QR screen both ways. The code it renders is decoded with ZXing, and the result must
 * be the signed-in user's transfer link with an empty amount. A transfer link handed to the reader
 * fragment must open the send-money screen with the wallet name filled in. The 1000 ms settles let
 * the QR render and the scanned link navigate before the checks.
 */
package my.weltanor.onecent.ui.qr_container

import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.journeyapps.barcodescanner.BarcodeResult
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.qrreader.QrReaderFragment
import my.weltanor.onecent.ui.send_money.SendRequestMoneyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class QrPaymentTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun scanMeShowsTheUsersTransferLinkAndTheReaderOpensAScannedLink() {
        App.signIn(App.launch(server), "alice", "secret1")
        val qr = Robolectric.buildActivity(QrPaymentActivity::class.java).setup().get().also { App.settle(it, 1000) }
        val bmp = (qr.findViewById<ImageView>(R.id.qr).drawable as BitmapDrawable).bitmap
        // The bitmap's ARGB pixels are copied into one array, the input format
        // `RGBLuminanceSource` expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // `HybridBinarizer` turns luminance into black and white before `QRCodeReader` decodes it,
        // so this checks the drawn image rather than the string the app meant to encode.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        assertEquals("onecent://transfer/?d=alice01&a=", text)
        // A fake scan result for another user's link goes straight to the reader's callback.
        QrReaderFragment.get().barcodeResult(BarcodeResult(Result("onecent://transfer/?d=bob02&a=3", null, null, BarcodeFormat.QR_CODE), null))
        App.settle(qr, 1000)
        val send = App.screen<SendRequestMoneyActivity>()
        // The wallet name comes from the link's `d` parameter.
        assertEquals("bob02", send.findViewById<EditText>(R.id.walletName).text.toString())
    }
}
