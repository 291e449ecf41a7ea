/*
 * Checks the mobile reload screen against the stub server. It rejects a too-short phone number,
 * then sells the second listed plan to a valid number after the PIN. The plan's cost is read off
 * the payer's balance, and the last ledger entry must carry the target number in its notes.
 */
package my.weltanor.onecent.ui.mobile_topup

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.typePin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MobileReloadTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun reloadSellsTheChosenPlanToTheTypedNumber() {
        // Signs in through the dashboard first, so the reload activity built directly afterwards
        // has a session and a balance to show.
        dashboard(server)
        val reload = Robolectric.buildActivity(MobileReloadActivity::class.java).setup().get()
        App.settle(reload)
        assertEquals("Available balance RM250.00", reload.findViewById<TextView>(R.id.balance).text.toString())
        val phone = reload.findViewById<EditText>(R.id.phoneNumber)
        phone.setText("0123")
        reload.findViewById<View>(R.id.pay).performClick()
        // "0123" is too short, so pressing pay only sets an error on the field and charges
        // nothing.
        assertNotNull(phone.error)
        phone.setText("0123456789")
        // Child 1 of `plans` is the second plan. Its cost shows in the balance drop from 250.00 to
        // 240.00, that is 10.00.
        reload.findViewById<ViewGroup>(R.id.plans).getChildAt(1).performClick()
        reload.findViewById<View>(R.id.pay).performClick()
        typePin(reload, "123456")
        assertEquals("240.00", server.user("alice")!!.get("account_balance").asString)
        // The number typed on screen is written into the ledger entry's notes.
        assertEquals("To 0123456789", server.ledger.last().get("notes").asString)
    }
}
