/*
 * Launches against the stub server and expects SignInActivity. A wrong password keeps the user
 * there and shows an Invalid user credentials dialog. The right password then opens the dashboard,
 * whose text includes the seeded 250.00 balance.
 */
package my.weltanor.onecent.ui.signin

import my.weltanor.onecent.ui.container.MainContainerActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LauncherSignInTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun launcherShowsSignInThenTheDashboardWithTheUsersBalance() {
        var activity = App.launch(server)
        assertTrue(activity is SignInActivity)
        activity = App.signIn(activity, "alice", "wrong")
        assertTrue(activity is SignInActivity)
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Invalid user credentials" in it })
        App.signIn(activity, "alice", "secret1")
        // single also fails if the failed attempt and the retry left two dashboards on the stack.
        val dashboard = App.stack.single { it is MainContainerActivity }
        assertTrue(App.texts(dashboard.window.decorView).any { "250.00" in it })
    }
}
