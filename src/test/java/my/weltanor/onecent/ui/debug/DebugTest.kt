/*
 * Opens the debug screen after the dashboard has loaded and checks that it renders the user state
 * and SIM profile fetched from the stub server. Each pair of values must appear within one text
 * view, so each record is expected as a single block of text.
 */
package my.weltanor.onecent.ui.debug

import my.weltanor.onecent.ui.vas_payment.dashboard
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun debugShowsTheUserStateAndSimProfileFromTheServer() {
        dashboard(server)
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        App.settle(debug)
        val texts = App.texts(debug.window.decorView)
        assertTrue(texts.any { "alice01" in it && "250" in it })
        assertTrue(texts.any { "60123456789" in it && "12.50" in it })
    }
}
