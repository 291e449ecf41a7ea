/*
 * Robolectric test of the home reload (top-up) flow. Amounts outside the allowed range must raise
 * a toast. A valid amount must start an activity whose data is a URL of the stub server's payment
 * page. The test fetches that page, then expects the credit on the server and on the refreshed
 * home balance.
 */
package my.weltanor.onecent.ui.wallets

import android.os.Looper
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TopUpTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun homeReloadRefusesOutOfRangeAmountsAndOpensThePaymentPageThatCreditsTheWallet() {
        App.signIn(App.launch(server), "alice", "secret1")
        val home = App.stack.single { it is MainContainerActivity }
        home.findViewById<View>(R.id.reloadContainer).performClick()
        App.settle(home, 1000)
        val top = App.screen<AddMoneyTopUpWalletActivity>()
        // "500" is read as cents, i.e. 5.00, which is below the RM10 minimum.
        top.findViewById<EditText>(R.id.amountEdt).setText("500")
        top.findViewById<View>(R.id.chargeBTN).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast(), "minimum top-up is RM10" in ShadowToast.getTextOfLatestToast())
        // 1250.01 is just above the 1250.0 maximum.
        top.findViewById<EditText>(R.id.amountEdt).setText("1250.01")
        top.findViewById<View>(R.id.chargeBTN).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast(), "top up is RM1250.0." in ShadowToast.getTextOfLatestToast())
        top.findViewById<EditText>(R.id.amountEdt).setText("125000")
        // 125000 cents is exactly the 1,250.00 maximum, so this amount is accepted.
        assertEquals("1,250.00", top.findViewById<EditText>(R.id.amountEdt).text.toString())
        top.findViewById<View>(R.id.chargeBTN).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, idling the main looper, because the payment activity is started
        // only after background work. peek leaves the intent in place for nextStartedActivity to
        // take below.
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val page = URL(app.nextStartedActivity.dataString).readText()
        assertTrue(page, "Payment successful" in page)
        // 250.00 + 1250.00 = 1500.00.
        assertEquals("1500.00", server.user("alice")!!.get("account_balance").asString)
        home.findViewById<View>(R.id.ewalletBalanceTextView).performClick()
        App.settle(home, 4000)
        assertTrue(App.texts(home.window.decorView).contains("RM 1500.00"))
    }
}
