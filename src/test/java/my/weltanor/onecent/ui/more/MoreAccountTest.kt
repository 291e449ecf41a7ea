/*
 * Tests account-level entries of the More tab against the stub server: switching language from the
 * sign-in screen and from the dashboard, logging out, and the support and More links. `home` trims
 * the activity stack back to the dashboard, and `more` opens the More tab and clicks a list row by
 * its `MoreFunType`. Each test calls them in that order, so every list click starts from a settled
 * dashboard.
 */
package my.weltanor.onecent.ui.more

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.ui.language.LanguageSelectDialogActivity
import my.weltanor.onecent.ui.signin.SignInActivity
import my.weltanor.onecent.ui.support.SupportActivity
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.utils.users.UserProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MoreAccountTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Finds the `MainContainerActivity` by class name and finishes every activity stacked above
     * it, so leftover dialogs and pushed screens do not hide the dashboard. It throws if no
     * dashboard is on the stack.
     */
    private fun home(): Activity {
        val d = App.stack.first { it.javaClass.simpleName == "MainContainerActivity" }
        App.stack.drop(App.stack.indexOf(d) + 1).forEach { it.finish() }
        return App.settle(d, 300)
    }

    /**
     * `indexOfFirst` returns -1 for a type the list lacks. The row lookup then finds no holder and
     * the `!!` fails.
     */
    private fun more(dashboard: Activity, type: MoreFunType) {
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more
        App.settle(dashboard, 500)
        val frag = (dashboard as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        val list = frag.requireView().findViewById<RecyclerView>(R.id.list)
        val i = (list.adapter as MoreListAdapter).items.indexOfFirst { it.type == type }
        // A row off screen has no bound view holder. Scrolling and then draining the main looper
        // lays it out so `findViewHolderForAdapterPosition` can return it.
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.container).performClick()
    }

    @Test
    fun languageSwitchShowsMalayThenEnglish() {
        // Settles the screen that opened the picker, takes the newest
        // `LanguageSelectDialogActivity`, clicks the button whose text equals the label, and
        // returns whatever screen results.
        fun pick(from: Activity, label: String): Activity {
            App.settle(from)
            val dialog = App.stack.last { it is LanguageSelectDialogActivity }
            // Searches the view tree depth-first for a `Button` whose text equals the label,
            // returning the first match or null.
            fun find(v: View): Button? = if (v is Button && v.text == label) v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(dialog.window.decorView)!!.performClick()
            return App.settle(dialog)
        }
        var signIn = App.launch(server)
        signIn.findViewById<View>(R.id.languageFlag).performClick()
        signIn = pick(signIn, "Bahasa Melayu")
        // An empty username with any password fails validation, so the Malay error text proves the
        // locale switch took effect on the sign-in screen.
        App.signIn(signIn, "", "x")
        assertEquals("Nama pengguna diperlukan.", signIn.findViewById<EditText>(R.id.username).error.toString())
        signIn.findViewById<View>(R.id.languageFlag).performClick()
        signIn = pick(signIn, "English")
        // After switching back, the same resource must resolve to the English text.
        assertEquals("Username is required.", signIn.getString(R.string.username_mandatory))
        App.signIn(signIn, "alice", "secret1")
        // Each pair holds the language label and the home tab caption that language should show.
        for ((label, tab) in listOf("Bahasa Melayu" to "Utama", "English" to "Home")) {
            val dashboard = home()
            more(dashboard, MoreFunType.LANGUAGE)
            pick(dashboard, label)
            val shown = App.texts(home().window.decorView)
            // Changing language from the dashboard destroys it, so the fresh home from `home()`
            // must show the new caption and still show the balance.
            assertTrue(shown.toString(), dashboard.isDestroyed && tab in shown && "RM 250.00" in shown)
        }
    }

    @Test
    fun logOutClearsTokensAndTheNextStartShowsSignIn() {
        App.signIn(App.launch(server), "alice", "secret1")
        val dashboard = home()
        more(dashboard, MoreFunType.LOGOUT)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's click only posts the logout work, so the looper is drained before the
        // results are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.isFinishing)
        assertNull(UserProvider.getUser()?.accessToken)
        // Logout restarts the app by passing a list of restart intents under this extra. Exactly
        // one is expected, and it targets the dispatcher.
        val restart = shadowOf(dashboard).nextStartedActivity.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!
        assertEquals(DispatcherActivity::class.java.name, restart.single().component!!.className)
        // With the tokens cleared, a fresh launch lands on sign-in rather than the dashboard.
        assertTrue(App.launch(server) is SignInActivity)
    }

    @Test
    fun supportAndMoreLinksStartTheirIntents() {
        val signIn = App.launch(server)
        signIn.findViewById<View>(R.id.support).performClick()
        val support = App.settle(signIn)
        assertTrue(support is SupportActivity)
        // Clicks a view on the support screen and returns the next intent it started, so each
        // contact link can be checked by its data.
        fun click(id: Int): Intent = support.findViewById<View>(id).performClick().let { shadowOf(support).nextStartedActivity }
        assertEquals("tel:0300000000", click(R.id.callToPhone).data.toString())
        assertEquals("https://wa.me/60100000001", click(R.id.tel1).data.toString())
        assertEquals("https://instagram.com/_u/example_account", click(R.id.instagram).data.toString())
        assertEquals("https://www.facebook.com/example_account", click(R.id.facebook).data.toString())
        // The mail link starts a chooser, and the mailto intent sits inside it as `EXTRA_INTENT`.
        val mail = click(R.id.mail).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@mail.example", mail.data.toString())
        App.signIn(App.launch(server), "alice", "secret1")
        val dashboard = home()
        more(dashboard, MoreFunType.FAQ)
        assertEquals("https://support.example/faq", shadowOf(dashboard).nextStartedActivity.data.toString())
        more(dashboard, MoreFunType.PRIVACY)
        // The privacy link is not fixed in the app: it must equal the URL the server returns in
        // `appSetting`.
        assertEquals(server.data.getAsJsonObject("appSetting").get("termConditionUrl").asString,
            shadowOf(dashboard).nextStartedActivity.data.toString())
    }
}
