package my.weltanor.onecent.ui.signin

import android.app.Activity
import android.view.View
import android.widget.EditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherSignInTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun signIn(activity: Activity, user: String, password: String): Activity {
        activity.findViewById<EditText>(R.id.username).setText(user)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.signin).performClick()
        return App.settle(activity)
    }

    @Test
    fun launcherShowsSignInThenTheDashboardWithTheUsersBalance() {
        var activity = App.launch(server)
        assertTrue(activity is SignInActivity)
        activity = signIn(activity, "alice", "wrong")
        assertTrue(activity is SignInActivity)
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Invalid user credentials" in it })
        signIn(activity, "alice", "secret1")
        val dashboard = App.stack.single { it is MainContainerActivity }
        assertTrue(App.texts(dashboard.window.decorView).any { "250.00" in it })
    }
}
