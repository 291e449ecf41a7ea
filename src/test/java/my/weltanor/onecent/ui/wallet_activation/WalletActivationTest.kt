/*
 * Robolectric test of a wallet upgrade. alice is marked as registration type SDC on StubServer,
 * and WalletActivationDialogActivity is started with an Upgrade action and a fee of 30.0. After
 * activate and the PIN, the test expects the screen to finish and the server to hold type SDE with
 * the fee taken. It uses the transfer package's typePin.
 */
package my.weltanor.onecent.ui.wallet_activation

import android.content.Intent
import android.view.View
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dashboard.DashboardFragment
import my.weltanor.onecent.ui.transfer.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class WalletActivationTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun upgradingAFreeWalletPaysTheFeeOnTheServer() {
        // The type is set before sign-in, so the app's signed-in state carries SDC.
        server.user("alice")!!.addProperty("registration_type", "SDC")
        App.signIn(App.launch(server), "alice", "secret1")
        val intent = Intent(RuntimeEnvironment.getApplication(), WalletActivationDialogActivity::class.java)
            .putExtra("actionType", DashboardFragment.ActionType.Upgrade).putExtra("registration_fee", 30.0)
        val a = App.settle(Robolectric.buildActivity(WalletActivationDialogActivity::class.java, intent).setup().get(), 500)
        assertTrue(App.texts(a.window.decorView).contains("You need to Pay RM30.0 to Upgrade OneCENT Wallet"))
        a.findViewById<View>(R.id.activate).performClick()
        App.settle(a, 500)
        typePin(a, "123456")
        App.settle(a)
        assertTrue(a.isFinishing)
        assertEquals("SDE", server.user("alice")!!.get("registration_type").asString)
        // 250.00 − 30.00 fee = 220.00.
        assertEquals("220.00", server.user("alice")!!.get("account_balance").asString)
    }
}
