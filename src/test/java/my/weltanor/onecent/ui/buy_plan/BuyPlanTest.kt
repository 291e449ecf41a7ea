/*
 * Orders a data plan for another mobile number through the More menu and checks the number
 * validation. buy() fills in the number, picks the plan at index 3 on the chooser, passes the
 * chooser's result back, and completes the order with the PIN.
 */
package my.weltanor.onecent.ui.buy_plan

import android.content.Intent
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.simcard.openMore
import my.weltanor.onecent.ui.simcard.dialogText
import my.weltanor.onecent.ui.simcard.tapItem
import my.weltanor.onecent.ui.simcard.typePin
import my.weltanor.onecent.utils.entities.MoreFunType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BuyPlanTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun buy(screen: BuyPlanActivity, number: String) {
        screen.findViewById<EditText>(R.id.tvMobile).setText(number)
        screen.findViewById<View>(R.id.submit).performClick()
        val choose = App.settle(screen) as ChoosePlanToBuyActivity
        tapItem(choose, R.id.plansList, 3, R.id.subscribe)
        // Robolectric does not return a finished activity's result to its caller by itself, so the
        // chooser's result code and intent are handed to the buy screen here.
        shadowOf(screen).receiveResult(Intent(screen, ChoosePlanToBuyActivity::class.java), shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        typePin(screen)
    }

    @Test
    fun aPlanIsOrderedForAnotherNumberAndAMalformedNumberIsRefused() {
        val screen = openMore(server, MoreFunType.BUY_PLAN_SUBSCRIPTION) as BuyPlanActivity
        // Both attempts run the whole helper, and each outcome is read from the dialogs shown
        // afterwards.
        buy(screen, "12")
        assertTrue(dialogText().any { "Invalid mobile number" in it })
        buy(screen, "0198765432")
        assertTrue(dialogText().any { "Plan has been ordered" in it })
        val bob = server.data.getAsJsonObject("simProfiles").getAsJsonObject("bob")
        assertTrue(bob.getAsJsonArray("plans").any { it.asJsonObject.get("name").asString == "OCSOCIAL" })
        // The wallet ends 5.00 below its starting 250.00, and the other number's SIM profile lists
        // the new plan.
        assertEquals("245.00", server.user("alice")!!.get("account_balance").asString)
    }
}
