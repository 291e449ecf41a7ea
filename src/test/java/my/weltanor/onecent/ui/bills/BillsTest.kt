/*
 * Covers the bills flow: choosing a biller from the catalogue, favouriting it, the amount range
 * check and a paid bill, plus how the catalogue screen handles a stopped server. The first test
 * keeps the ActivityController so it can pause and resume the list after paying and then read the
 * favourites from the same screen.
 */
package my.weltanor.onecent.ui.bills

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.bills.list.BillsActivity
import my.weltanor.onecent.ui.bills.pay.BillPaymentActivity
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.tapRow
import my.weltanor.onecent.ui.vas_payment.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BillsTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun billIsFavouritedAndPaidThenListedAmongFavourites() {
        dashboard(server)
        val screen = Robolectric.buildActivity(BillsActivity::class.java).setup()
        val bills = screen.get()
        App.settle(bills)
        tapRow(bills.findViewById<View>(R.id.productsList), R.id.recycler, 1)
        val pay = App.settle(bills) as BillPaymentActivity
        assertTrue(App.texts(pay.window.decorView).contains("TNB Electricity"))
        // Without an account number the favourite is not stored, so the server's list stays empty
        // or absent, which counts as 0.
        pay.findViewById<View>(R.id.addFavorite).performClick()
        App.settle(pay, 500)
        assertEquals(0, server.data.getAsJsonObject("favoriteBills")?.getAsJsonArray("alice")?.size() ?: 0)
        pay.findViewById<EditText>(R.id.accountNumber).setText("220012345678")
        pay.findViewById<View>(R.id.addFavorite).performClick()
        // 6000.00 is outside the accepted range, so after the PIN a dialog states the bounds
        // instead of paying.
        pay.findViewById<EditText>(R.id.payAmount).setText("6000.00")
        pay.findViewById<View>(R.id.payBTN).performClick()
        typePin(pay, "123456")
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "between" in it })
        // Digits are read as cents: 4500 shows as 45.00, and paying it takes the wallet from
        // 250.00 to 205.00.
        pay.findViewById<EditText>(R.id.payAmount).setText("4500")
        assertEquals("45.00", pay.findViewById<EditText>(R.id.payAmount).text.toString())
        pay.findViewById<View>(R.id.payBTN).performClick()
        // typePin returns the screen left in front; landing back on BillsActivity means the
        // payment screen closed after success.
        assertTrue(typePin(pay, "123456") is BillsActivity)
        assertEquals("205.00", server.user("alice")!!.get("account_balance").asString)
        screen.pause().resume()
        bills.findViewById<View>(R.id.showFavorites).performClick()
        App.settle(bills, 300)
        assertTrue(App.texts(bills.findViewById<RecyclerView>(R.id.recycler)).any { "220012345678" in it })
    }

    @Test
    fun aFailedCatalogueRequestIsShownAndEndsLoading() {
        dashboard(server)
        // The server is stopped before the screen loads, so the catalogue call fails; the error
        // dialog names the stub's loopback host and the loading view is hidden.
        server.stop()
        val bills = Robolectric.buildActivity(BillsActivity::class.java).setup().get()
        App.settle(bills)
        assertEquals(View.GONE, bills.findViewById<View>(R.id.loading).visibility)
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "127.0.0.1" in it })
    }
}
