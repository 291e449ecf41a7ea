/*
 * Checks the airtime top-up screen's amount rules and what a valid top-up does on the stub server.
 * An amount under RM3, or one above the wallet balance, leaves an error on the amount field. A
 * valid amount, confirmed by PIN, moves the money from the wallet to the SIM credit.
 */
package my.weltanor.onecent.ui.airTimeTopUp

import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AirTimeTopUpTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun topUpBelowRm3IsRefusedAndAValidOneDebitsTheWallet() {
        dashboard(server)
        val topUp = Robolectric.buildActivity(AirTimeTopUpActivity::class.java).setup().get()
        App.settle(topUp)
        val amount = topUp.findViewById<EditText>(R.id.amountEdt)
        amount.setText("2.00")
        topUp.findViewById<View>(R.id.topup).performClick()
        assertNotNull(amount.error)
        // The 5 preset takes the wallet from 250.00 to 245.00 and the SIM credit from 12.50 to
        // 17.50.
        topUp.findViewById<View>(R.id.p5).performClick()
        topUp.findViewById<View>(R.id.topup).performClick()
        typePin(topUp, "123456")
        assertEquals("245.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("17.50", server.data.getAsJsonObject("simProfiles").getAsJsonObject("alice").get("creditBalance").asString)
    }

    @Test
    fun rm3TopUpAboveTheBalanceIsRefused() {
        // The balance is set to 2.00 before the dashboard loads, so the 3 preset is above the
        // balance and is refused even though it meets the minimum.
        server.user("alice")!!.addProperty("account_balance", "2.00")
        dashboard(server)
        val topUp = Robolectric.buildActivity(AirTimeTopUpActivity::class.java).setup().get()
        App.settle(topUp)
        topUp.findViewById<View>(R.id.p3).performClick()
        topUp.findViewById<View>(R.id.topup).performClick()
        assertNotNull(topUp.findViewById<EditText>(R.id.amountEdt).error)
    }
}
