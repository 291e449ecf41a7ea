/*
 * Tests the MiPay card screens, whose pages come from the stub server and are shown in a WebView
 * played by the Browser shadow. open signs alice in to the wallet, points MiPay at the stub
 * through Hawk and taps Mastercard under More. Unless the user is null, it also submits the login
 * form. The other helpers find views by text, fill forms through Browser.submit or type into
 * native fields, and each returns the screen on top after settling. Assertions read
 * MiPayDataProvider, page HTML, dialog and toast texts, and the stub's miPay JSON, which several
 * tests also change directly.
 */
package my.weltanor.onecent.ui.mi_pay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.orhanobut.hawk.Hawk
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.mi_pay.history.MiPayTransactionsHistoryFragment
import my.weltanor.onecent.ui.mi_pay.change_transaction_pin.MiPayChangeTransactionPinActivity
import my.weltanor.onecent.ui.mi_pay.dashboard.MiPayDashboardActivity
import my.weltanor.onecent.ui.mi_pay.login.MiPayLoginActivity
import my.weltanor.onecent.ui.mi_pay.profile.MiPayProfileActivity
import my.weltanor.onecent.ui.mi_pay.reset_password.MiPayResetPasswordActivity
import my.weltanor.onecent.ui.mi_pay.transaction_details.MiPayTransactionDetailsActivity
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer
import stubserver.miPayOtp

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Browser::class], qualifiers = "h2000dp")
class MiPayCardTest {
    private val server = StubServer().start()
    /**
     * A getter, so each use reads alice's current MiPay record from the stub data, including
     * changes the flow has made.
     */
    private val alice get() = server.data.getAsJsonObject("miPay").getAsJsonObject("users").getAsJsonObject("alice")

    @After
    fun stop() = server.stop()

    /** Launcher, wallet sign-in, More, Mastercard: the MiPay login page; with a user, logged in to the MiPay dashboard. */
    private fun open(user: String? = "alice", password: String = "mipay123"): Activity {
        // MiPayDataProvider is cleared first, since the tests check its session and user fields.
        MiPayDataProvider.clear()
        App.signIn(App.launch(server), "alice", "secret1")
        val main = App.stack.first { it is MainContainerActivity }
        // Points the MiPay pages at the stub server's mipay path.
        Hawk.put("MIPAY_URL", server.baseUrl + "mipay/")
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more
        // Frees the history fragment's static instance right after the login screen opens.
        val login = click(main, "Mastercard").also { free(MiPayTransactionsHistoryFragment::class) }
        return if (user == null) login else submit(login, "UserName" to user, "Password" to password)
    }

    /** Robolectric never destroys finished screens (nor ends the process): as on a device, their shared fragments are free again. */
    private fun free(vararg c: KClass<*>) = c.forEach { it.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }

    /**
     * Depth-first search for the first TextView whose whole text equals text; partial matches do
     * not count.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun click(a: Activity, text: String, root: View = a.window.decorView): Activity {
        App.settle(a, 300)
        // A missing label fails with the screen stack and all texts under root, to show what was
        // on screen instead.
        var v = find(root, text) ?: error("$text: ${App.stack} ${App.texts(root)}")
        // The label itself often has no listener, so the search climbs to the nearest ancestor
        // that has one. Reaching the view root without one ends in a cast failure.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        return App.settle(a)
    }

    /**
     * Fills and posts the current page's form, then returns the screen on top after settling.
     */
    private fun submit(a: Activity, vararg fields: Pair<String, String>) = Browser.submit(a, *fields).let { App.settle(a) }

    private fun type(a: Activity, id: Int, text: String, button: Int): Activity {
        a.findViewById<EditText>(id).setText(text)
        a.findViewById<View>(button).performClick()
        return App.settle(a)
    }

    /**
     * Texts of the most recent dialog; the tests call this right after the step that should show
     * one.
     */
    private fun dialogTexts() = App.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun loginGivesASessionAndAWrongPasswordIsRefused() {
        // A wrong password keeps the login page with an error message and gives no session id.
        var top = open("alice", "wrong")
        assertTrue(top is MiPayLoginActivity)
        assertTrue("Wrong user name or password" in Browser.of(top).page)
        assertNull(MiPayDataProvider.miPaySessionId)
        top = submit(top, "UserName" to "alice", "Password" to "mipay123")
        assertTrue(top is MiPayDashboardActivity)
        assertEquals("alice", MiPayDataProvider.miPayUsername)
        // The session id stored by the app must be a key in the stub's miPay sessions.
        assertTrue(server.data.getAsJsonObject("miPay").getAsJsonObject("sessions").has(MiPayDataProvider.miPaySessionId))
    }

    @Test
    fun dashboardShowsBalanceAndCardAndSignOutEndsTheSession() {
        val top = open()
        val main = App.stack.first { it is MainContainerActivity }
        assertTrue(App.texts(top.window.decorView).containsAll(listOf("150.00", "Hi, Alice!")))
        // The card number shown on the dashboard is stored as the wallet ID.
        assertEquals("5399830000001234", MiPayDataProvider.miPayWalletID)
        val session = MiPayDataProvider.miPaySessionId
        val profile = click(top, "Hi, Alice!")
        click(profile, "Sign Out")
        click(profile, "Yes", ShadowDialog.getLatestDialog().window!!.decorView)
        // Signing out destroys the wallet's Home screen and starts a new one. It also clears the
        // session id and deletes the session on the stub.
        assertTrue(main.isDestroyed && App.stack.single { it is MainContainerActivity } !== main)
        assertNull(MiPayDataProvider.miPaySessionId)
        assertTrue(!server.data.getAsJsonObject("miPay").getAsJsonObject("sessions").has(session))
    }

    @Test
    fun anExpiredSessionIsRefused() {
        val top = open()
        // single requires exactly one session; setting expires to 0 makes it stale before the next
        // tap.
        server.data.getAsJsonObject("miPay").getAsJsonObject("sessions").entrySet().single().value.asJsonObject.addProperty("expires", 0)
        top.findViewById<View>(R.id.balanceContainer).performClick()
        App.settle(top)
        assertTrue(dialogTexts().any { "session expired" in it })
    }

    @Test
    fun historyListsTheReportsAndARowOpensItsDetails() {
        val top = open()
        val list = top.findViewById<ListView>(R.id.reportsList)
        assertTrue(App.texts(list).containsAll(listOf("RM 100.00", "RM 20.50")))
        // The list must leave out RM 12.00.
        assertTrue("RM 12.00" !in App.texts(list))
        list.performItemClick(list.getChildAt(0), 0, 0)
        val details = App.settle(top)
        // The details screen shows the report number with a trailing space, and the match is
        // exact.
        assertTrue(details is MiPayTransactionDetailsActivity && "MP1000003 " in App.texts(details.window.decorView))
    }

    @Test
    fun westOfUtcAPickedDayIsThatDayAndAnEmptyRangeSaysSo() {
        val zone = java.util.TimeZone.getDefault()
        // New York is west of UTC, so the picker's UTC-midnight value falls on the previous local
        // day. The zone is restored in finally for the tests that follow.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"))
        try {
            val top = open()
            val history = MiPayTransactionsHistoryFragment.get()
            history.requireView().findViewById<View>(R.id.toDate).performClick()
            App.settle(top, 300)
            @Suppress("UNCHECKED_CAST")
            val picker = history.childFragmentManager.findFragmentByTag("tag") as com.google.android.material.datepicker.MaterialDatePicker<Long>
            // The picker is given a date by setting its private dateSelector directly.
            @Suppress("UNCHECKED_CAST")
            (picker.javaClass.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as com.google.android.material.datepicker.DateSelector<Long>)
                .select(1577836800000L) // 2020-01-01, UTC midnight as the picker gives it
            picker.requireDialog().findViewById<View>(R.id.confirm_button).performClick()
            App.settle(top)
            // 1577836800000 is 19:00 on 2019-12-31 in New York (UTC−5), yet the field must show
            // 2020-01-01, the day that was picked.
            assertEquals("2020-01-01", history.requireView().findViewById<TextView>(R.id.toDate).text.toString())
            // Nothing falls in the chosen range, so the empty-list message must be visible.
            assertEquals(View.VISIBLE, history.requireView().findViewById<View>(R.id.listIsEmpty).visibility)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun topUpCreditsTheCard() {
        val page = click(open(), "Top up")
        assertTrue("5399830000001234" in Browser.of(page).page)
        // An amount of 0 is refused on the same page with a message; the amount 50 then returns to
        // the dashboard.
        submit(page, "Amount" to "0")
        assertTrue("Enter an amount" in Browser.of(page).page)
        val top = submit(page, "Amount" to "50")
        assertTrue(top is MiPayDashboardActivity)
        top.findViewById<View>(R.id.balanceContainer).performClick()
        // 150.00 + 50.00 = 200.00, both on the refreshed balance and in the card's stored
        // CardAvailBal.
        assertTrue("200.00" in App.texts(App.settle(top).window.decorView))
        assertEquals("200.00", alice.getAsJsonArray("cards")[0].asJsonObject.get("CardAvailBal").asString)
    }

    @Test
    fun profileShowsTheUserAndChangesTheTransactionPin() {
        val profile = click(open(), "Hi, Alice!")
        assertTrue(profile is MiPayProfileActivity && App.texts(profile.window.decorView).containsAll(listOf("Alice Tan", "60123456789", "alice@mail.test")))
        val pin = click(profile, "Change Transaction PIN")
        assertTrue(pin is MiPayChangeTransactionPinActivity)
        submit(pin, "OldPin" to "111111", "NewPin" to "654321", "ConfirmPin" to "654321")
        // With a wrong old PIN, the PIN screen stays open and a dialog reports it. The right PIN
        // returns to the profile.
        assertTrue(!pin.isFinishing && dialogTexts().contains("Wrong current PIN"))
        assertTrue(submit(pin, "OldPin" to "123456", "NewPin" to "654321", "ConfirmPin" to "654321") is MiPayProfileActivity)
        assertEquals("Pin has been changed", ShadowToast.getTextOfLatestToast())
        // The stub now holds the new PIN.
        assertEquals("654321", alice.get("pin").asString)
    }

    @Test
    fun resetPasswordThroughOtpAndSecurityAnswerThenLoginWithTheNewPassword() {
        // With null, open stops at the MiPay login page without submitting.
        var top = open(null)
        top.findViewById<View>(R.id.resetPassword).performClick()
        top = type(App.settle(top), R.id.username, "alice", R.id.verifyUser)
        // The OTP is read straight from the stub.
        top = submit(top, "Otp" to server.miPayOtp("alice")!!)
        top = type(top, R.id.answer, "Rex", R.id.verifyAnswer)
        // Rex is a wrong answer and leaves a dialog; Fluffy passes and opens the reset page.
        assertTrue(dialogTexts().any { "Wrong answer to the security question" in it })
        top = type(top, R.id.answer, "Fluffy", R.id.verifyAnswer)
        assertTrue(top is MiPayResetPasswordActivity)
        top = submit(top, "NewPassword" to "new456", "ConfirmPassword" to "new456")
        assertEquals("new456", alice.get("password").asString)
        // The success dialog's Continue to login returns to the login page, where the new password
        // must work.
        top = click(top, "Continue to login", ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(submit(top, "UserName" to "alice", "Password" to "new456") is MiPayDashboardActivity)
    }
}
