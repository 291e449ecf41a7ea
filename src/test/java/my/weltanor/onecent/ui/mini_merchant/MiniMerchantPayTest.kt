/*
 * Drives the mini-merchant payment flow end to end against a stub server. A fake barcode result is
 * pushed into the scanner fragment as if the camera had read it. `sealed` builds the QR payload by
 * AES-encrypting merchant text with the pass the server holds, so only payloads made that way
 * reach the payment screen. After the amount, the confirm dialog and the PIN, the test checks both
 * balances, the receipt text and the share intent. The second test swaps in a 32-character pass to
 * check that the longer key still opens the payment.
 */
package my.weltanor.onecent.ui.mini_merchant

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.receipt_payment.MiniMerchantReceiptActivity
import my.weltanor.onecent.ui.scanner.ScannerFragment
import my.weltanor.onecent.ui.vas_payment.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class MiniMerchantPayTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own started
     * server with fresh balances, and `stop` shuts it down afterwards.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Wraps the payload in a URL as its `minfo` query value and hands it to the live scanner
     * fragment's result callback, bypassing the camera. The scanner must already be on screen,
     * which is why each test taps `scanMerchantQr` and settles first.
     */
    private fun scan(minfo: String) = ScannerFragment.get().barcodeResult(
        BarcodeResult(Result("https://pay.example/?minfo=$minfo", null, null, BarcodeFormat.QR_CODE), null))

    /** The QR text as a merchant's code carries it: sealed with the server's mini-merchant pass. */
    private fun sealed(text: String): String {
        // The pass string's bytes become the AES key directly, so its length picks the variant: 16
        // characters give AES-128 and 32 give AES-256.
        val key = server.data.get("miniMerchantPass").asString.toByteArray()
        // The IV is the key's first 16 bytes; `copyOf(16)` truncates a longer key and zero-pads a
        // shorter one.
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key.copyOf(16))) }
        // Base64 makes the ciphertext printable so it can sit in the URL query.
        return Base64.getEncoder().encodeToString(c.doFinal(text.toByteArray()))
    }

    @Test
    fun scannedMerchantQrPaysTheMerchantAndOpensTheReceipt() {
        val main = dashboard(server)
        main.findViewById<View>(R.id.scanMerchantQr).performClick()
        App.settle(main)
        // A Base64 value that did not come from `sealed` must be rejected with the "Unknown QR
        // format" dialog rather than opening a payment.
        scan("bm90IGVuY3J5cHRlZA==")
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Unknown QR format" in it })
        scan(sealed("MM1001;Kedai Bob"))
        // Only a payload sealed with the server's pass moves the app on to
        // `MiniMerchantPaymentActivity`.
        val pay = App.settle(main) as MiniMerchantPaymentActivity
        // The amount field is read in cents: 840 becomes RM8.40 on the receipt.
        pay.findViewById<EditText>(R.id.sendAmount).setText("840")
        pay.findViewById<View>(R.id.pay).performClick()
        // The longer settle gives the confirm dialog time to appear before its view is fetched.
        App.settle(pay, 300)
        val confirm = MiniMerchantPaymentConfirmDialog.instance.requireView()
        // The checkbox is ticked before `confirm` is pressed, so the PIN step is reached.
        confirm.findViewById<CheckBox>(R.id.confirmCheckBox).isChecked = true
        confirm.findViewById<View>(R.id.confirm).performClick()
        val receipt = typePin(pay, "123456")
        assertTrue(receipt is MiniMerchantReceiptActivity)
        // 250.00 minus 8.40 leaves 241.60 on the payer. The merchant account must rise by the same
        // 8.40, to 48.40.
        assertEquals("241.60", server.user("alice")!!.get("account_balance").asString)
        assertEquals("48.40", server.user("bob")!!.get("account_balance").asString)
        assertTrue(App.texts(receipt.window.decorView).contains("RM8.40"))
        // The receipt must show the tracking number of the newest ledger entry, tying the screen
        // to the server-side record.
        assertTrue(App.texts(receipt.window.decorView).any { server.ledger.last().get("trackingNumber").asString in it })
        receipt.findViewById<View>(R.id.share).performClick()
        // The share click only posts its work, so the main looper is drained before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(receipt).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing wraps an `ACTION_SEND` of a JPEG inside a system chooser, and the image travels
        // as the `EXTRA_STREAM` Uri checked next.
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "image/jpeg"), listOf(chooser.action, send.action, send.type))
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aQrSealedWithA32CharacterPassOpensThePayment() {
        // Replacing the pass before the dashboard opens means both the app and `sealed` use this
        // 32-byte key, which exercises the AES-256 path.
        server.data.addProperty("miniMerchantPass", "k3y4m1n1m3rch4ntk3y4m1n1m3rch4nt")
        val main = dashboard(server)
        main.findViewById<View>(R.id.scanMerchantQr).performClick()
        App.settle(main)
        scan(sealed("MM1001;Kedai Bob"))
        assertTrue(App.settle(main) is MiniMerchantPaymentActivity)
    }
}
