/*
 * Robolectric tests of the home-screen transfer flow against StubServer. Each test signs alice in,
 * then drives the transfer form, the confirm dialog and the PIN sheet through App. It then checks
 * the receipt screen, the latest alert dialog, and the server's ledger and balances. JUnit builds
 * a new instance for each test method, so every test gets a freshly started server, which stop()
 * shuts down afterwards. typePin uses PinCodeFragmentBottomSheet.instance, which App.launch
 * replaces with a new object on each launch.
 */
package my.weltanor.onecent.ui.transfer

import android.app.Activity
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.receipt_payment.ReceiptPaymentActivity
import my.weltanor.onecent.ui.send_request_confirm.SendRequestMoneyConfirmDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

/** Types the PIN on the PIN sheet. */
fun typePin(a: Activity, pin: String) = pin.forEach { d ->
    PinCodeFragmentBottomSheet.instance.dialog!!.findViewById<View>(a.resources.getIdentifier("b$d", "id", a.packageName)).performClick()
}

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun texts(a: Activity) = App.texts(a.window.decorView)

    /**
     * Signs in from the launcher and returns the MainContainerActivity on App's stack; single
     * throws if there is none or more than one.
     */
    private fun home() = App.signIn(App.launch(server), "alice", "secret1").let { App.stack.single { it is MainContainerActivity } }

    /** Home transfer: fills the form, confirms, types the PIN; returns the top screen after. */
    private fun transfer(home: Activity, wallet: String, amount: String, pin: String) {
        // The tap starts TransferActivity; App.settle follows the started screen onto App.stack,
        // so App.screen can find it.
        home.findViewById<View>(R.id.transferMoneyContainer).performClick()
        App.settle(home, 1000)
        val t = App.screen<TransferActivity>()
        t.findViewById<EditText>(R.id.receiverAddressEdt).setText(wallet)
        t.findViewById<EditText>(R.id.amountEdt).setText(amount)
        t.findViewById<View>(R.id.proceedBtn).performClick()
        App.settle(t, 1000)
        // When the form is refused and the confirm dialog is never added, no PIN is typed; either
        // way the transfer screen is finished, so the next call starts from home again.
        if (!SendRequestMoneyConfirmDialog.instance.isAdded) return t.finish()
        SendRequestMoneyConfirmDialog.instance.dialog!!.findViewById<View>(R.id.confirm).performClick()
        App.settle(t, 500)
        typePin(t, pin)
        // The longer settle leaves time for the server call and for the receipt or alert that
        // follows the PIN.
        App.settle(t, 1500)
        t.finish()
    }

    /**
     * Reads the texts of the most recent dialog shown anywhere in the app and joins them with
     * List.toString, so callers can test with a substring.
     */
    private fun alert() = App.texts(ShadowDialog.getLatestDialog().window!!.decorView).toString()

    @Test
    fun homeTransferToAWalletOpensItsReceiptAndHomeShowsTheNewBalance() {
        val home = home()
        assertTrue(texts(home).toString(), texts(home).containsAll(listOf("alice", "RM 250.00")))
        // The amount field reads typed digits as cents: "2000" becomes 20.00, so alice's 250.00
        // should fall to 230.00.
        transfer(home, "bob02", "2000", "123456")
        val receipt = App.screen<ReceiptPaymentActivity>()
        // single() also asserts that exactly one transaction was recorded.
        val tx = server.ledger.single()
        val shown = texts(receipt).toString()
        assertTrue(shown, listOf(tx.get("trackingNumber").asString, "20.00", "Alice Tan", "Bob Lee").all { it in shown })
        assertEquals("230.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("60.00", server.user("bob")!!.get("account_balance").asString)
        // Tapping the balance makes home fetch it again; before that it still shows RM 250.00.
        home.findViewById<View>(R.id.ewalletBalanceTextView).performClick()
        App.settle(home, 1000)
        assertTrue(texts(home).toString(), texts(home).contains("RM 230.00"))
    }

    @Test
    fun wrongPinUnknownWalletAndInsufficientFundsAreRefused() {
        val home = home()
        transfer(home, "nobody", "2000", "123456")
        assertTrue(alert(), "Wallet nobody not found" in alert())
        transfer(home, "bob02", "2000", "111111")
        assertTrue(alert(), "Wrong PIN" in alert())
        // 30000 is read as 300.00, more than alice's 250.00.
        transfer(home, "bob02", "30000", "123456")
        assertTrue(alert(), "Insufficient balance" in alert())
        // After all three refusals, nothing may have reached the ledger and alice's balance must
        // be unchanged.
        assertTrue(server.ledger.isEmpty())
        assertEquals("250.00", server.user("alice")!!.get("account_balance").asString)
    }
}
