/*
 * Checks how sign-in state carries over between launches against the stub server. The first test
 * shows that a relaunch goes straight to the dashboard while the stub still knows the stored
 * token, and back to SignInActivity once server.tokens is cleared. The second test covers the
 * empty-field errors, and checks that no token is issued for them. It also checks that choosing
 * the international option sets RegionUtil.REGION to the OCP currency, and that remember-me
 * refills both fields on the next sign-in screen.
 */
package my.weltanor.onecent.ui.signin

import android.widget.CheckBox
import android.widget.EditText
import android.view.View
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.utils.base.RegionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SessionAndSignInTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun storedAcceptedTokenOpensTheDashboardAndAnUnknownOneSignIn() {
        App.signIn(App.launch(server), "alice", "secret1")
        App.launch(server)
        assertTrue(App.stack.toString(), App.stack.any { it is MainContainerActivity })
        // Forgetting every token on the stub makes the stored token unknown, so the next launch
        // has to ask for sign-in again.
        server.tokens.clear()
        assertTrue(App.stack.toString(), App.launch(server) is SignInActivity)
    }

    @Test
    fun signInChecksFieldsRemembersTheUserAndStoresTheRegion() {
        val a = App.launch(server)
        App.signIn(a, "", "secret1")
        assertEquals(a.getString(R.string.username_mandatory), a.findViewById<EditText>(R.id.username).error)
        App.signIn(a, "alice", "")
        assertEquals(a.getString(R.string.password_mandatory), a.findViewById<EditText>(R.id.password).error)
        // Neither blank-field attempt reached the stub, because no token was issued.
        assertTrue(server.tokens.isEmpty())
        a.findViewById<CheckBox>(R.id.rememberMe).isChecked = true
        a.findViewById<View>(R.id.international).performClick()
        App.signIn(a, "alice", "secret1")
        assertTrue(App.stack.any { it is MainContainerActivity })
        assertEquals("OCP", RegionUtil.REGION.currency)
        server.tokens.clear()
        App.launch(server)
        val next = App.stack.first { it is SignInActivity }
        assertEquals("alice", next.findViewById<EditText>(R.id.username).text.toString())
        assertEquals("secret1", next.findViewById<EditText>(R.id.password).text.toString())
    }
}
