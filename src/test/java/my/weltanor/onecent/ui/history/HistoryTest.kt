/*
 * Drives the History screen end to end against a stub server. Each test seeds the server data,
 * signs in through the launcher, opens History from Home and acts on list rows as a user would.
 * Results are checked in the server's JSON data (request statuses, balances) or by the screen that
 * comes up next. The helpers have an order: the screen must come from
 * openHistoryWithASecondRequest before row can look anything up in it.
 */
package my.weltanor.onecent.ui.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.inbox.InboxListAdapter
import my.weltanor.onecent.ui.receipt_payment.ReceiptPaymentActivity
import my.weltanor.onecent.ui.transfer.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer
import stubserver.record

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /** Signs alice in with a second pending request (RM7.00) and opens History from Home. */
    private fun openHistoryWithASecondRequest(): HistoryListActivity {
        // Copies the first money request, gives the copy id 2 and amount 7.00, and appends it.
        // History then lists two pending requests: the original, which the tests reach through its
        // 15.00 row, and this copy at index 1.
        server.data.getAsJsonArray("moneyRequests").add(server.data.getAsJsonArray("moneyRequests")[0].deepCopy().asJsonObject.apply {
            addProperty("id", 2); addProperty("amount", "7.00") })
        App.signIn(App.launch(server), "alice", "secret1")
        val home = App.stack.single { it is MainContainerActivity }
        home.findViewById<View>(R.id.historyContainer).performClick()
        App.settle(home)
        return App.screen<HistoryListActivity>()
    }

    /** The history row of [amount], scrolled into view. */
    private fun row(history: HistoryListActivity, amount: String): View {
        val list = history.findViewById<RecyclerView>(R.id.historyList)
        // Finds the adapter position by amount text. With no match this is -1, the holder lookup
        // below returns null and the !! fails the test.
        val i = (list.adapter as InboxListAdapter).items.indexOfFirst { it.amount == amount }
        // The RecyclerView binds only rows near the viewport, so the row is scrolled to and
        // settled before its holder is fetched.
        list.scrollToPosition(i)
        App.settle(history, 300)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun historyShowsTheTransferAndPendingRequestsAreApprovedOrRejected() {
        server.record("TRANSFER", "alice", "bob", 20.0)
        val history = openHistoryWithASecondRequest()
        // Shadows the member helper with history already bound, so the steps below pass only the
        // amount.
        fun row(amount: String) = row(history, amount)
        assertTrue(App.texts(row("20.00")).toString(), App.texts(row("20.00")).any { "Bob Lee" in it })
        // Before any row is tapped, neither row shows Approve or Reject. Tapping a row's
        // dataContainer reveals them, as the next two steps check.
        assertTrue(listOf("20.00", "7.00").all { a -> App.texts(row(a)).none { it == "Approve" || it == "Reject" } })
        row("7.00").findViewById<View>(R.id.dataContainer).performClick()
        assertTrue(App.texts(row("7.00")).containsAll(listOf("Approve", "Reject")))
        row("7.00").findViewById<View>(R.id.reject).performClick()
        App.settle(history, 1000)
        // In this test only the approval is followed by typing the PIN; the rejection above needs
        // none.
        row("15.00").apply { findViewById<View>(R.id.dataContainer).performClick(); findViewById<View>(R.id.approve).performClick() }
        App.settle(history, 1000)
        typePin(history, "123456")
        App.settle(history)
        // Statuses come back in array order, original then copy, so approving 15.00 and rejecting
        // 7.00 gives [APPROVED, REJECTED].
        val status = server.data.getAsJsonArray("moneyRequests").map { it.asJsonObject.get("status").asString }
        assertEquals(listOf("APPROVED", "REJECTED"), status)
        assertEquals("235.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("55.00", server.user("bob")!!.get("account_balance").asString)
    }

    @Test
    fun eachApprovedRequestOpensItsReceipt() {
        val history = openHistoryWithASecondRequest()
        // Each pass approves one request, types the PIN and expects a receipt on top. Finishing
        // the receipt and settling returns to History, so the next row can be tapped.
        for (amount in listOf("15.00", "7.00")) {
            row(history, amount).apply { findViewById<View>(R.id.dataContainer).performClick(); findViewById<View>(R.id.approve).performClick() }
            App.settle(history, 1000)
            typePin(history, "123456")
            assertTrue(amount, App.settle(history) is ReceiptPaymentActivity)
            App.stack.last().finish()
            App.settle(history, 500)
        }
    }
}
