/*
 * Pays the service charge from a signed-in session and checks its server-side effects. The
 * activity is built directly after sign-in, the pay button is pressed and the PIN is entered. The
 * charge must then be debited from the balance and the reward expiry moved forward.
 */
package my.weltanor.onecent.ui.pay_service_charge

import android.view.View
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.transfer.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PayServiceChargeTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun payingTheServiceChargeDebitsItAndExtendsTheRewardExpiry() {
        App.signIn(App.launch(server), "alice", "secret1")
        // The 500 ms settle lets the screen load the charge before pay is pressed.
        val pay = App.settle(Robolectric.buildActivity(PayServiceChargeActivity::class.java).setup().get(), 500)
        pay.findViewById<View>(R.id.pay).performClick()
        App.settle(pay, 500)
        typePin(pay, "123456")
        App.settle(pay)
        // 250.00 falling to 238.00 means a 12.00 charge was debited.
        assertEquals("238.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("2028-12-31", server.user("alice")!!.get("entitlementExpires").asString)
    }
}
