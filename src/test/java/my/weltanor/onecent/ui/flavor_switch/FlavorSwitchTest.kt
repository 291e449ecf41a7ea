/*
 * Tests the hidden server switch reached by a long press on the sign-in title. A wrong PIN keeps
 * the switch hidden, the right one shows it, switching changes the stored server URL, and reset
 * asks for a process restart. The Phoenix shadow replaces ProcessPhoenix's restart with an
 * exception, so the test JVM keeps running and can inspect the requested intent.
 */
package my.weltanor.onecent.ui.flavor_switch

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.jakewharton.processphoenix.ProcessPhoenix
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.utils.base.FlavorUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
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

/** Stops at the restart the code asks for, before it ends the process. */
@Implements(ProcessPhoenix::class)
class Phoenix {
    /**
     * Carries the intent the app asked to restart into.
     */
    class Rebirth(val next: Intent) : RuntimeException()
    companion object {
        @JvmStatic @Implementation
        fun triggerRebirth(c: Context, vararg next: Intent): Unit = throw Rebirth(next[0])
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Phoenix::class])
class FlavorSwitchTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun pinOpensServerSwitchWhichStoresTheOtherUrlAndRestarts() {
        val signIn = App.launch(server)
        signIn.findViewById<View>(R.id.pageTitle).performLongClick()
        val screen = App.settle(signIn) as FlavorSwitchActivity
        val pin = screen.findViewById<EditText>(R.id.pin)
        val switch = screen.findViewById<View>(R.id.flavorSwitch)
        // Types one digit at a time, as a user would, then advances the main looper 1 second so
        // that work the screen posts after input has run.
        fun type(digits: String) {
            pin.text.clear()
            digits.forEach { pin.append(it.toString()) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        type("111111")
        assertEquals("Wrong PIN", pin.error?.toString())
        assertEquals(View.GONE, switch.visibility)
        type("123321")
        assertEquals(View.VISIBLE, switch.visibility)
        // Before the switch the app is on UAT; one click moves SERVER_URL to the production
        // gateway.
        assertEquals(FlavorUtil.FlavorType.UAT, FlavorUtil.flavorType)
        switch.performClick()
        assertEquals("https://gateway.prod.example/wallet/api/", FlavorUtil.SERVER_URL)
        // assertThrows catches the Rebirth from the shadow, and its intent must target
        // DispatcherActivity.
        val restart = assertThrows(Phoenix.Rebirth::class.java) { screen.findViewById<View>(R.id.reset).performClick() }
        assertEquals(DispatcherActivity::class.java.name, restart.next.component!!.className)
    }
}
