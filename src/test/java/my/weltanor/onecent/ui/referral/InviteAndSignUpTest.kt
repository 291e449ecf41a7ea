/*
 * Drives the referral flow end to end under Robolectric, against a StubServer that each test
 * instance starts and that is stopped after each test. The first test taps the home Invite Friends
 * tile and captures the text the share sheet would send. It then opens the link on that text's
 * second line with nobody signed in, fills and confirms the sign-up form, and enters the OTP the
 * stub recorded for the mobile number. Finally it signs in with the new account. The second test
 * reuses open and fill to show that a taken username and a wrong OTP both leave no account behind.
 */
package my.weltanor.onecent.ui.referral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.home.HomeFragment
import my.weltanor.onecent.ui.home.adapters.HomeFunctionsListAdapter
import my.weltanor.onecent.ui.international_register.InternationalRegisterActivity
import my.weltanor.onecent.ui.international_register.InternationalRegisterOTPDialogActivity
import my.weltanor.onecent.ui.vas_payment.alertTexts
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.utils.users.UserProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import start.App
import stubserver.StubServer
import java.time.Duration

/** A phone with Google Play services. */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    /**
     * Replaces GoogleApiAvailability's check so it returns ConnectionResult.SUCCESS for any
     * context. It only takes effect because the Config below lists this shadow and instruments the
     * com.google.android.gms.common package.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class], instrumentedPackages = ["com.google.android.gms.common"])
class InviteAndSignUpTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * freshly started stub and its seeded data.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /** Opens the link on a phone where nobody is signed in; returns the sign-up screen. */
    private fun open(from: Activity, link: String): Activity {
        // Clearing the stored user first makes the link be handled as on a phone with nobody
        // signed in, which the assertion below expects to end on InternationalRegisterActivity.
        UserProvider.removeUser()
        from.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return App.settle(from).also { assertTrue(it is InternationalRegisterActivity) }
    }

    private fun fill(reg: Activity, login: String, mobile: String) {
        // Every form field gets a value, so only the username and mobile differ between calls. The
        // mobile is typed without a country prefix, and the tests read the OTP back under the
        // number with 60 in front.
        mapOf(R.id.passportNric to "A1234567", R.id.firstName to "Carol", R.id.lastName to "Lim", R.id.mobile to mobile,
            R.id.birthday to "1995-05-05", R.id.email to "carol@mail.test", R.id.username to login,
            R.id.password to "secret3", R.id.confirmPassword to "secret3").forEach { (id, v) -> reg.findViewById<EditText>(id).setText(v) }
        reg.findViewById<View>(R.id.confirm).performClick()
    }

    @Test
    fun invitedFriendSignsUpWithTheIntroducerAndSignsIn() {
        val main = dashboard(server)
        val tiles = HomeFragment.get().requireView().findViewById<RecyclerView>(R.id.functionsListVu)
        val tile = tiles.findViewHolderForAdapterPosition(1) as HomeFunctionsListAdapter.Holder
        assertEquals("Invite Friends", tile.titleTextView.text)
        tile.view.performClick()
        val share = App.settle(main) as ShareInviteFriendsActivity
        assertTrue(App.texts(share.window.decorView).contains("alice01"))
        share.findViewById<View>(R.id.share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The share button starts a chooser, and the message travels as EXTRA_TEXT of the intent
        // wrapped in its EXTRA_INTENT. The message's first line names the inviter, and its second
        // line is the link the friend opens.
        val text = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("You are invited to OneCent by alice01."))

        val reg = open(share, text.lines()[1])
        assertEquals("alice01", reg.findViewById<EditText>(R.id.introducerView).text.toString())
        fill(reg, "carol", "111222333")
        val otp = App.settle(reg) as InternationalRegisterOTPDialogActivity
        // The stub keeps each OTP it sent, keyed by the full number: 111222333 typed into the form
        // is looked up as 60111222333.
        otp.findViewById<EditText>(R.id.otp).setText(server.otps.getValue("60111222333"))
        App.settle(otp)
        assertTrue(alertTexts().contains("User has been registered"))
        // Runs 1.3 seconds of queued main-looper work after the success alert. The OTP screen's
        // result is then handed to the sign-up screen by hand, because Robolectric does not
        // deliver activity results on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        shadowOf(reg).receiveResult(otp.intent, shadowOf(otp).resultCode, shadowOf(otp).resultIntent)
        val carol = server.user("carol")!!
        assertEquals(listOf("alice01", "60111222333", "secret3"), listOf("introducer", "mobile", "password").map { carol.get(it).asString })
        App.signIn(App.settle(reg), "carol", "secret3")
        assertTrue(App.stack.any { it is MainContainerActivity })
    }

    @Test
    fun takenNameAndWrongOtpAreRefused() {
        // The introducer sits URL-encoded inside the outer link's parameter, so the sign-up screen
        // has to decode that parameter before it can find it.
        val reg = open(App.launch(server), "https://invite.example/?link=https%3A%2F%2Finvite.example%2Freferral%3Fintroducer%3Dalice01")
        fill(reg, "alice", "111222333")
        App.settle(reg)
        assertTrue(alertTexts().contains("Username is already taken"))
        fill(reg, "carol", "111222333")
        val otp = App.settle(reg)
        val code = server.otps.getValue("60111222333")
        // Picks a code that cannot match the one sent: if the stub sent 111111 the test types
        // 222222, otherwise 111111.
        otp.findViewById<EditText>(R.id.otp).setText(if (code == "111111") "222222" else "111111")
        App.settle(otp)
        assertTrue(alertTexts().contains("Invalid OTP"))
        // After the wrong OTP, the stub holds no account for the chosen username.
        assertNull(server.user("carol"))
    }
}
