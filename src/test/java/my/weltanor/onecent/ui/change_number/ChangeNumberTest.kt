/*
 * Changes the signed-in user's mobile number from the More menu. A wrong PIN and a number already
 * in use each end in a dialog, and a valid change stores the new number and signs out. Because
 * signing out ends the process, the last step runs under a SecurityManager that turns the exit
 * into an exception.
 */
package my.weltanor.onecent.ui.change_number

import android.app.Activity
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.simcard.dialogText
import my.weltanor.onecent.ui.simcard.openMore
import my.weltanor.onecent.ui.simcard.typePin
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.utils.entities.MoreFunType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ChangeNumberTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun change(a: Activity, number: String, pin: String = "123456"): Activity {
        a.findViewById<EditText>(R.id.mobile).setText(number)
        a.findViewById<View>(R.id.confirm).performClick()
        return typePin(a, pin)
    }

    @Test
    fun changingTheNumberWithAReasonAndPinChangesTheMobileAndSignsOut() {
        // The test user is given a completed SIM registration before the screen opens.
        server.user("alice")!!.addProperty("simRegStatus", "COMPLETE")
        val screen = openMore(server, MoreFunType.CHANGE_NUMBER) as ChangeNumberActivity
        val reason = screen.findViewById<CustomSpinnerView>(R.id.changeReason)
        // Selects the reason at index 2 in the spinner before any change is attempted.
        reason.onItemSelected(reason.items[2])
        change(screen, "198765432", "111111")
        assertTrue(dialogText().any { "Wrong PIN" in it })
        change(screen, "198765432")
        assertTrue(dialogText().any { "already registered" in it })
        // Signing out restarts the process (Runtime.exit), which must not end the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            // Permits every other check, including the later call that removes this manager.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        // runCatching swallows the exit exception, and the manager is removed before the asserts
        // so it does not outlive the test.
        runCatching { change(screen, "1122334455") }
        System.setSecurityManager(null)
        assertTrue(screen.isFinishing)
        // The 10 digits typed are stored with 60 in front, giving 601122334455.
        assertEquals("601122334455", server.user("alice")!!.get("mobile").asString)
    }
}
