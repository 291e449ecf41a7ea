/*
 * Drives the account summary screen end to end against the stub server. After sign-in it checks
 * that the four balances appear, follows the wallet-to-R-account button into the transfer screen,
 * confirms with the PIN, and then reads both balances from the server's stored data.
 */
package my.weltanor.onecent.ui.account_summary

import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.transfer.typePin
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
class AccountSummaryTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun summaryShowsTheFourBalancesAndMovesMoneyFromTheWalletToTheRAccount() {
        App.signIn(App.launch(server), "alice", "secret1")
        val summary = Robolectric.buildActivity(AccountSummaryActivity::class.java).setup().get().also { App.settle(it, 1000) }
        // The joined texts are passed as the assertion message, so a failure shows what the screen
        // did render.
        assertTrue(App.texts(summary.window.decorView).toString(),
            App.texts(summary.window.decorView).containsAll(listOf("RM250.00", "RM80.00", "RM25.00", "RM10.00")))
        summary.findViewById<View>(R.id.ewalletToRAccount).performClick()
        App.settle(summary, 1000)
        val t = App.screen<my.weltanor.onecent.ui.transfer.TransferActivity>()
        // The amount field reads digits as cents: 3000 becomes 30.00, so the wallet drops from
        // 250.00 to 220.00 and the R account rises from 80.00 to 110.00.
        t.findViewById<EditText>(R.id.amountEdt).setText("3000")
        t.findViewById<View>(R.id.proceedBtn).performClick()
        App.settle(t, 500)
        typePin(t, "123456")
        App.settle(t)
        assertEquals("220.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("110.00", server.data.getAsJsonObject("accounts").getAsJsonObject("alice").get("raccount").asString)
    }
}
