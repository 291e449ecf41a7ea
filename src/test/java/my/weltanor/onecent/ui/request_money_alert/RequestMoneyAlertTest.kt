/*
 * Signs in against the stub server, then starts RequestMoneyAlertDialogActivity directly with a
 * request_money_id extra and checks that Money request is the only text it shows.
 */
package my.weltanor.onecent.ui.request_money_alert

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RequestMoneyAlertTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun theAlertOpensFromAnIntent() {
        App.signIn(App.launch(server), "alice", "secret1")
        // Building the activity with Robolectric hands it exactly this intent; setup runs it
        // through create, start and resume.
        val alert = Robolectric.buildActivity(RequestMoneyAlertDialogActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RequestMoneyAlertDialogActivity::class.java).putExtra("request_money_id", "1")).setup().get()
        assertEquals(listOf("Money request"), App.texts(alert.window.decorView))
    }
}
