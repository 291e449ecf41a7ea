/*
 * Runs the forgotten-password flow from the sign-in screen. A phone number requests an OTP, a
 * wrong code is refused with a toast, and the right code unlocks the new-password step. That step
 * rejects a weak password before accepting a valid one. The two sign-ins at the end prove that
 * only the new password now gets a token.
 */
package my.weltanor.onecent.ui.password_reset

import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.signin.SignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun otpResetPasswordThenOnlyTheNewOneSignsIn() {
        val signIn = App.launch(server)
        signIn.findViewById<View>(R.id.forget).performClick()
        val reset = App.settle(signIn)
        assertTrue(reset is PasswordResetDialogActivity)
        // The number is typed without a prefix, but the server keys the OTP under the prefixed
        // number read next.
        reset.findViewById<EditText>(R.id.mobile).setText("123456789")
        reset.findViewById<View>(R.id.requestOTP).performClick()
        App.settle(reset)
        val otp = server.otps.getValue("60123456789")
        // Chosen to differ from the real code whatever it is, as in the other OTP tests.
        reset.findViewById<EditText>(R.id.otpCode).setText(if (otp == "111111") "222222" else "111111")
        App.settle(reset)
        assertEquals(reset.getString(R.string.otp_wrong), ShadowToast.getTextOfLatestToast())
        reset.findViewById<EditText>(R.id.otpCode).setText(otp)
        App.settle(reset)
        reset.findViewById<EditText>(R.id.password).setText("short")
        reset.findViewById<View>(R.id.resetPassword).performClick()
        // "short" fails the password rule, so only a field error appears and nothing is sent.
        assertEquals(reset.getString(R.string.password_not_valid), reset.findViewById<EditText>(R.id.password).error)
        reset.findViewById<EditText>(R.id.password).setText("Abcdef1!")
        reset.findViewById<View>(R.id.resetPassword).performClick()
        assertTrue(App.settle(reset) is SignInActivity)
        assertEquals("Abcdef1!", server.user("alice")!!.get("password").asString)
        App.signIn(signIn, "alice", "secret1")
        // The old password is now refused, so the server has issued no token.
        assertTrue(server.tokens.isEmpty())
        App.signIn(signIn, "alice", "Abcdef1!")
        // The new password succeeds, so the token store fills.
        assertTrue(server.tokens.isNotEmpty())
    }
}
