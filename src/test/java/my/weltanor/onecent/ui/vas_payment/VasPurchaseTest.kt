/*
 * Robolectric tests of value-added-service purchases and cash-out against StubServer, plus two
 * checks that the VAS list and its receipt dialog survive activity recreation. The purchase tests
 * go from a dashboard tile through the payment screen and the PIN sheet using the PurchaseSteps
 * helpers. They then read alice's balance straight from the server. The recreation tests build
 * VASListActivity directly after signing in and call recreate() on its controller.
 */
package my.weltanor.onecent.ui.vas_payment

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.receipt_payment.ReceiptPaymentActivity
import my.weltanor.onecent.ui.vas.VASListActivity
import my.weltanor.onecent.ui.vas_receipt.VasReceiptFragment
import my.weltanor.onecent.utils.entities.VasReceiptUIModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import my.weltanor.onecent.ui.home.HomeFragment
import my.weltanor.onecent.ui.more.MoreFragment
import my.weltanor.onecent.ui.scanner.ScannerFragment
import my.weltanor.onecent.ui.simcard.SimCardFragment
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class VasPurchaseTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun home() = dashboard(server)

    /**
     * Parses the server's balance string so it can be compared as a Double within a 0.001
     * tolerance.
     */
    private fun balance() = server.user("alice")!!.get("account_balance").asString.toDouble()

    @Test
    fun vasPurchaseFromHomeDebitsTheWalletAndShowsTheReceipt() {
        home().findViewById<View>(R.id.vasContainer).performClick()
        val list = App.settle(App.stack.last()) as VASListActivity
        // The search narrows the list so that row 0 is the Digi product.
        list.findViewById<EditText>(R.id.searchTV).setText("Digi")
        App.settle(list)
        tapRow(list.window.decorView, R.id.vasListVU, 0)
        val pay = App.settle(list) as VASPaymentActivity
        assertEquals("Digi", pay.findViewById<android.widget.TextView>(R.id.pageTitle).text.toString())
        // Row 1 of the price list is picked; the balance check below expects it to cost 10.00 (250
        // → 240).
        tapRow(pay.window.decorView, R.id.priceList, 1)
        pay.findViewById<EditText>(R.id.accountNumber).setText("0123456789")
        pay.findViewById<View>(R.id.payTheBill).performClick()
        val receipt = typePin(pay, "123456")
        // The message bundles the screen stack, the ledger and the latest toast, so a failure
        // shows where the flow stopped.
        assertTrue("${App.stack} ${server.ledger} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", receipt is ReceiptPaymentActivity)
        assertEquals(240.0, balance(), 0.001)
        // The newest ledger entry's tracking number must appear within some text on the receipt.
        val tracking = server.ledger.last().asJsonObject.get("trackingNumber").asString
        assertTrue(App.texts(receipt.window.decorView).any { tracking in it })
    }

    @Test
    fun rotatingTheVasListListsEachProductOnce() {
        home()
        val screen = Robolectric.buildActivity(VASListActivity::class.java).setup()
        // screen.get() is called again on every count, because recreate() replaces the activity
        // instance.
        val count = { App.settle(screen.get()).findViewById<RecyclerView>(R.id.vasListVU).adapter!!.itemCount }
        val before = count()
        screen.recreate()
        // An equal count means that recreation did not append the products a second time.
        assertEquals(before, count())
    }

    @Test
    fun theReceiptDialogIsShownAgainAfterRotation() {
        home()
        val screen = Robolectric.buildActivity(VASListActivity::class.java).setup()
        // The dialog is shown with the tag "receipt"; after recreate() the fragment manager must
        // restore it under that tag with its data still carrying TRK1.
        VasReceiptFragment(VasReceiptUIModel("TNB", null, "18/12/2026", "10.00", "TRK1")).show(screen.get().supportFragmentManager, "receipt")
        App.settle(screen.get(), 300)
        screen.recreate()
        App.settle(screen.get(), 300)
        assertEquals("TRK1", (screen.get().supportFragmentManager.findFragmentByTag("receipt") as VasReceiptFragment).data.trackingCode)
    }

    @Test
    fun cashOutIsRefusedBelowTheMinimumOrWithAWrongPinThenPays() {
        home().findViewById<View>(R.id.cashOutContainer).performClick()
        val pay = App.settle(App.stack.last()) as VASPaymentActivity
        pay.findViewById<EditText>(R.id.accountNumber).setText("5399830000001234")
        // 5.00 with the right PIN must leave the balance at 250.0, because the amount is below the
        // cash-out minimum.
        pay.findViewById<EditText>(R.id.amountEdt).setText("5.00")
        pay.findViewById<View>(R.id.payTheBill).performClick()
        typePin(pay, "123456")
        assertEquals(250.0, balance(), 0.001)
        pay.findViewById<EditText>(R.id.amountEdt).setText("3500")
        // Digits are read as cents, so 3500 shows as 35.00.
        assertEquals("35.00", pay.findViewById<EditText>(R.id.amountEdt).text.toString())
        pay.findViewById<View>(R.id.payTheBill).performClick()
        // The wrong PIN must also leave the balance untouched.
        typePin(pay, "654321")
        assertEquals(250.0, balance(), 0.001)
        pay.findViewById<View>(R.id.payTheBill).performClick()
        assertTrue(typePin(pay, "123456") is ReceiptPaymentActivity)
        // The third attempt pays: 250.00 − 35.00 = 215.00.
        assertEquals(215.0, balance(), 0.001)
    }
}
