/*
 * Tests the SIM card tab against the stub server. It also supplies navigation helpers that the
 * other SIM tests import: openTab signs in and switches the bottom navigation, openMore taps a
 * More-list entry chosen by its type, tapItem clicks a view inside a RecyclerView row, typePin
 * taps the PIN sheet's digit buttons, and dialogText reads the latest dialog. Before opening the
 * tab, tests edit the signed-in user's simProfiles entry in the stub's data. They then check what
 * the tab shows, the purchases made through PlansListActivity and BoosterDialogActivity, and the
 * plan and auto-renew fields the stub records.
 */
package my.weltanor.onecent.ui.simcard

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import me.tankery.lib.circularseekbar.CircularSeekBar
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.booster.BoosterDialogActivity
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.more.MoreListAdapter
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.plan_success.SuccessFragment
import my.weltanor.onecent.ui.plans.PlansListActivity
import my.weltanor.onecent.ui.spinner.CustomSpinnerSmallLight
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer
import java.time.Duration

/** Signs [user] in and opens the dashboard tab [tab]; returns the dashboard. */
fun openTab(server: StubServer, tab: Int, user: String = "alice", password: String = "secret1"): Activity {
    App.signIn(App.launch(server), user, password)
    val dash = App.stack.first { it is MainContainerActivity }
    dash.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
    App.settle(dash)
    // Two more seconds of main-looper time after settling let delayed work on the new tab finish
    // before the caller reads it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return dash
}

/** Opens the More tab's entry [type]; returns the screen it starts. */
fun openMore(server: StubServer, type: MoreFunType): Activity {
    val dash = openTab(server, R.id.more)
    val list = dash.findViewById<RecyclerView>(R.id.list)
    // The row is found by type in the adapter's items, so the test does not depend on the list
    // order. A type missing from the list gives -1, which matches no row.
    tapItem(dash, R.id.list, (list.adapter as MoreListAdapter).items.indexOfFirst { it.type == type }, R.id.container)
    return App.settle(dash)
}

fun tapItem(a: Activity, list: Int, pos: Int, view: Int): Boolean {
    // Scrolls and idles 200 ms so the row is laid out. findViewHolderForAdapterPosition only
    // returns bound rows, and the !! fails the test when the row is missing.
    val rv = a.findViewById<RecyclerView>(list).apply { scrollToPosition(pos) }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(view).performClick()
}

/** Types [pin] on the PIN sheet; returns the top screen once the app settles. */
fun typePin(a: Activity, pin: String = "123456"): Activity {
    App.settle(a, 300)
    // The sheet is read from a static instance, so it must be the one the last action opened; the
    // 300 ms settle before this gives it time to appear.
    val sheet = PinCodeFragmentBottomSheet.instance.requireView()
    // Each PIN character is looked up at run time as the button id named b followed by that
    // character, then clicked in order.
    pin.forEach { sheet.findViewById<View>(sheet.resources.getIdentifier("b$it", "id", a.packageName)).performClick() }
    return App.settle(a)
}

/**
 * Reads the most recent dialog of any kind. With no dialog shown, getLatestDialog returns null and
 * the call fails.
 */
fun dialogText() = App.texts(ShadowDialog.getLatestDialog().window!!.decorView)

@RunWith(RobolectricTestRunner::class)
class SimCardTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    // Read live from the stub's data each time, so edits made before the tab opens change what the
    // tab shows.
    private fun sim() = server.data.getAsJsonObject("simProfiles").getAsJsonObject("alice")

    @Test
    fun simTabShowsNumberCreditPlanQuotasAndSliders() {
        val dash = openTab(server, R.id.simCard)
        val texts = App.texts(dash.window.decorView)
        assertTrue(texts.any { it.startsWith("60123456789 - ") })
        assertTrue(texts.toString(), "12.50" in texts && " OC30" in texts && "10 GB" in texts)
        assertTrue(texts.toString(), listOf("1.5 GB of 3 GB", "512 MB of 1 GB", "1 GB of 2 GB").all { it in texts })
        assertEquals(65f, dash.findViewById<CircularSeekBar>(R.id.chartB).progress, 0f)
        assertEquals(2, dash.findViewById<RecyclerView>(R.id.advertiseList).adapter!!.itemCount)
    }

    @Test
    fun chatPassTileShowsThePassFiguresNotTheBasePlans() {
        // Adds a chat pass to the plan list. Its 1536 of 2048 MB shows as 1.5 GB of 2 GB, and the
        // base plans' 1 GB of 2 GB figure must then disappear from the tile.
        sim().getAsJsonArray("plans").add(JsonObject().apply {
            addProperty("name", "OCCHAT"); addProperty("expiry", "1799971200000"); addProperty("chatQuota", 2048.0); addProperty("chatBalance", 1536.0)
        })
        val texts = App.texts(openTab(server, R.id.simCard).window.decorView)
        assertTrue(texts.toString(), "1.5 GB of 2 GB" in texts && "1 GB of 2 GB" !in texts)
    }

    @Test
    fun buyingAPlanWithThePinDebitsTheWalletAndReplacesThePlan() {
        val dash = openTab(server, R.id.simCard)
        dash.findViewById<View>(R.id.morePlans).performClick()
        val plans = App.settle(dash) as PlansListActivity
        tapItem(plans, R.id.plansList, 1, R.id.subscribe)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The replace warning is accepted and then a wrong PIN is typed, which is refused with a
        // PIN message. The purchase is retried from the list afterwards.
        typePin(plans, "111111")
        assertTrue(dialogText().any { "PIN" in it })
        tapItem(plans, R.id.plansList, 1, R.id.subscribe)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        typePin(plans)
        assertTrue(plans.supportFragmentManager.fragments.any { it is SuccessFragment })
        // 250.00 less the 50.00 the purchase took leaves 200.00, and the old plan is replaced, so
        // OC50 is the only plan left.
        assertEquals("200.00", server.user("alice")!!.get("account_balance").asString)
        assertEquals("OC50", sim().getAsJsonArray("plans").single().asJsonObject.get("name").asString)
    }

    @Test
    fun withNoCurrentPlanAPlanIsBoughtWithoutAReplaceWarning() {
        // Empties the plans array in place, so no replace warning opens and typePin can follow the
        // subscribe tap directly.
        sim().getAsJsonArray("plans").apply { while (size() > 0) remove(0) }
        val dash = openTab(server, R.id.simCard)
        dash.findViewById<View>(R.id.morePlans).performClick()
        val plans = App.settle(dash) as PlansListActivity
        tapItem(plans, R.id.plansList, 1, R.id.subscribe)
        typePin(plans)
        assertTrue(plans.supportFragmentManager.fragments.any { it is SuccessFragment })
        assertEquals("OC50", sim().getAsJsonArray("plans").single().asJsonObject.get("name").asString)
    }

    @Test
    fun lockedPassTileBuysItsPassAndAutoRenewFollowsTheSpinner() {
        // A zero musicBalance leaves the music pass tile in the state whose activate button is at
        // row 1.
        sim().getAsJsonArray("plans")[0].asJsonObject.addProperty("musicBalance", 0)
        val dash = openTab(server, R.id.simCard)
        tapItem(dash, R.id.unlimitedPassList, 1, R.id.activate)
        val booster = App.settle(dash) as BoosterDialogActivity
        booster.findViewById<View>(R.id.subscribe).performClick()
        typePin(booster)
        assertTrue(booster.supportFragmentManager.fragments.any { it is SuccessFragment })
        assertTrue(sim().getAsJsonArray("plans").any { it.asJsonObject.get("name").asString == "OCMUSIC" })
        // 250.00 less the pass's 5.00 gives 245.00.
        assertEquals("245.00", server.user("alice")!!.get("account_balance").asString)

        val renew = dash.findViewById<CustomSpinnerSmallLight>(R.id.autoRenewPlans)
        // Choosing a plan code records it as planReserved; choosing the item whose id is 0 turns
        // autoRenewActivated off.
        renew.onItemSelected(renew.items.first { it.code == "OC50" })
        App.settle(dash)
        assertEquals("OC50", sim().get("planReserved").asString)
        renew.onItemSelected(renew.items.first { it.id == 0 })
        App.settle(dash)
        assertEquals(false, sim().get("autoRenewActivated").asBoolean)
    }
}
