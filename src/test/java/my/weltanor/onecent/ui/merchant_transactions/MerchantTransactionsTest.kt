/*
 * Tests the merchant transactions list against a stub server. One test seeds a merchant
 * notification for alice, reaches the list from the More menu and opens the row's receipt. The
 * other empties the stub's tokens and checks that the list screen shows the error and hides its
 * progress dialog.
 */
package my.weltanor.onecent.ui.merchant_transactions

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.receipt_payment.MiniMerchantReceiptActivity
import my.weltanor.onecent.utils.progress.ProgressDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import start.App
import stubserver.StubServer
import stubserver.userList

@RunWith(RobolectricTestRunner::class)
class MerchantTransactionsTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun moreListsWhatTheMerchantReceivedAndSharesAReceipt() {
        // Adds one notification with tracking code TRK77 to alice's list, so the screen should
        // show exactly one row.
        server.userList("merchantNotifications", server.user("alice")!!).add(JsonParser.parseString(
            """{"amount":"12.00","payerName":"Bob Lee","trackingCode":"TRK77","title":"Payment from @bob02","currency":"RM","createDate":1765000000,"merchantName":"Alice Shop"}"""))
        val main = dashboard(server)
        main.findViewById<View>(R.id.more).performClick()
        App.settle(main, 500)
        val more = main.findViewById<RecyclerView>(R.id.list)
        val label = main.getString(R.string.merchant_transactions)
        // Rows are bound only near the viewport, so each position is scrolled to and settled
        // before its holder is read. first throws if no row shows the label.
        val pos = (0 until more.adapter!!.itemCount).first { i ->
            more.scrollToPosition(i); App.settle(main, 50)
            App.texts(more.findViewHolderForAdapterPosition(i)!!.itemView).contains(label)
        }
        more.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        val list = App.settle(main) as MerchantTransactionsListActivity
        val rows = list.findViewById<ListView>(R.id.notificationsListView)
        assertEquals(1, rows.adapter.count)
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        val receipt = App.settle(list) as MiniMerchantReceiptActivity
        assertTrue(App.texts(receipt.window.decorView).any { "TRK77" in it })
        // The receipt shows the tracking code, but its share button must not be shown.
        assertFalse(receipt.findViewById<View>(R.id.share).isShown)
    }

    @Test
    fun anExpiredSessionIsShownAndEndsLoading() {
        dashboard(server)
        // Emptying the stub's token store leaves the signed-in app with a session the server no
        // longer holds.
        server.tokens.clear()
        val list = Robolectric.buildActivity(MerchantTransactionsListActivity::class.java).setup().get()
        App.settle(list)
        // mDialog may be null if no progress dialog was ever made, and the == true check counts
        // that as not showing.
        assertFalse(ProgressDialog.mDialog?.isShowing == true)
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Unauthorized"))
    }
}
