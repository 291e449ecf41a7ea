/*
 * Tests the invoice payment screens against a stub server, with the Browser shadow standing in for
 * the WebView. One flow goes from a service unit's invoice list to the payment screen and pays
 * from the wallet. Another opens the payment screen from a gatewayfpx deep link, hands off to the
 * bank gateway page, submits its form and follows its link back into the app. The sheet helper
 * drives the payment-method sheet, and status reads an invoice's status from the stub data.
 */
package my.weltanor.onecent.ui.invoices

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.invoice_pay.InvoicePaymentActivity
import my.weltanor.onecent.ui.mi_pay.Browser
import my.weltanor.onecent.ui.payment_gateway.PaymentGatewayActivity
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.tapRow
import my.weltanor.onecent.ui.vas_payment.typePin
import my.weltanor.onecent.utils.entities.SubscribeResponseModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Browser::class])
class InvoicesTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Taps Pay, waits for the bottom sheet tagged "dialog", picks the payment method at child
     * index tab and confirms with the sheet's own Pay. The !! fails the test if no sheet was
     * shown. In these tests tab 0 pays from the wallet and tab 1 opens the gateway.
     */
    private fun sheet(a: AppCompatActivity, tab: Int): View {
        a.findViewById<View>(R.id.pay).performClick()
        App.settle(a, 300)
        val v = a.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
        v.findViewById<ViewGroup>(R.id.paymentMethods).getChildAt(tab).performClick()
        v.findViewById<View>(R.id.pay).performClick()
        return v
    }

    /**
     * Reads invoiceStatus of the nth invoice in the stub data. The first test reads index 0 after
     * paying INV-1001 and index 1 after paying INV-1002.
     */
    private fun status(n: Int) = server.data.getAsJsonArray("invoices")[n].asJsonObject.get("invoiceStatus").asString

    @Test
    fun unitInvoicesArePaidFromTheWalletOrHandedToTheBankGateway() {
        dashboard(server)
        val unit = SubscribeResponseModel(serviceUnitId = 7)
        val list = Robolectric.buildActivity(InvoicesActivity::class.java, Intent().putExtra("subscription", unit)).setup().get()
        App.settle(list)
        tapRow(list.findViewById<View>(R.id.invoicesList), R.id.recycler, 0, R.id.payBTN)
        val pay = App.settle(list) as InvoicePaymentActivity
        assertTrue(App.texts(pay.window.decorView).contains("Billing number : INV-1001"))
        sheet(pay, 0)
        typePin(pay, "123456")
        assertEquals("PAID", status(0))
        assertEquals("204.10", server.user("alice")!!.get("account_balance").asString)
        // Opens a fresh screen the way an app link would, with the invoice number in the
        // merchantOrderNo query parameter.
        val pay2 = Robolectric.buildActivity(InvoicePaymentActivity::class.java,
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse("gatewayfpx://gateway.example?merchantOrderNo=INV-1002"))).setup().get()
        App.settle(pay2)
        sheet(pay2 as AppCompatActivity, 1)
        val gateway = App.settle(pay2) as PaymentGatewayActivity
        // The gateway screen hands its HTML to loadDataWithBaseURL, and Robolectric's record of
        // that call is read here. The Browser shadow keeps the same page and base URL, so submit
        // can resolve the relative action against the wallet URL.
        val page = shadowOf(gateway.findViewById<android.webkit.WebView>(R.id.web)).lastLoadDataWithBaseURL
        assertEquals(server.walletUrl, page.baseUrl)
        assertTrue("value=\"INV-1002\"" in page.data && "action=\"/ipg/pay\"" in page.data)
        Browser.submit(gateway)
        assertEquals("PAID", status(1))
        // The link back is passed to the app's WebViewClient. The test then expects a new payment
        // screen carrying a transactionId, with its Pay button hidden.
        Browser.tap(gateway, "Back to the app")
        val paid = App.settle(gateway) as InvoicePaymentActivity
        assertTrue(paid !== pay2 && paid.intent.data!!.getQueryParameter("transactionId") != null)
        assertEquals("INV-1002", paid.sellerOrderNo)
        assertEquals(View.GONE, paid.findViewById<View>(R.id.pay).visibility)
    }

    @Test
    fun payWaitsForTheInvoiceAndANewLinkReplacesTheOneShown() {
        dashboard(server)
        val link = { no: String -> Intent(Intent.ACTION_VIEW, android.net.Uri.parse("gatewayfpx://gateway.example?merchantOrderNo=$no")) }
        // An empty merchantOrderNo leaves no invoice to pay, so tapping Pay must show no sheet.
        val bare = Robolectric.buildActivity(InvoicePaymentActivity::class.java, link("")).setup().get()
        bare.findViewById<View>(R.id.pay).performClick()
        App.settle(bare, 300)
        assertNull(bare.supportFragmentManager.findFragmentByTag("dialog"))
        val screen = Robolectric.buildActivity(InvoicePaymentActivity::class.java, link("INV-1001")).setup()
        val pay = screen.get()
        App.settle(pay)
        // The activity is paused before the new intent and resumed after, as a device delivers a
        // link to a screen already on top. The same instance must then show INV-1002.
        screen.pause().newIntent(link("INV-1002")).resume()
        App.settle(pay)
        assertEquals("INV-1002", pay.sellerOrderNo)
        assertTrue(App.texts(pay.window.decorView).contains("Billing number : INV-1002"))
    }
}
