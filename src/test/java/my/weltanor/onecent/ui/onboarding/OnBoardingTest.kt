/*
 * Checks the onboarding pager and the waiting-for-approval screen. The pager must hold a single
 * page whose fragment view is attached. On the approval screen, `ok` only closes it, while
 * `logOff` leads back to sign-in. The dashboard sign-in happens before the approval screens, so
 * there is a session for `logOff` to end.
 */
package my.weltanor.onecent.ui.onboarding

import android.view.View
import androidx.viewpager.widget.ViewPager
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.signin.SignInActivity
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.wait_for_approve.WaitForApproveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun onboardingShowsItsPageAndWaitingForApprovalLeavesOrLogsOff() {
        // The 500 ms settle lets the pager attach its first fragment before the page is checked.
        val board = App.settle(Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get(), 500)
        val pager = board.findViewById<ViewPager>(R.id.pager)
        assertEquals(1, pager.adapter!!.count)
        // A view with a parent shows the page fragment was actually inserted into the pager, not
        // just created.
        assertNotNull(FragmentOnBoardingA.get().view?.parent)
        dashboard(server)
        val wait = Robolectric.buildActivity(WaitForApproveActivity::class.java).setup().get()
        wait.findViewById<View>(R.id.ok).performClick()
        assertTrue(wait.isFinishing)
        // A second instance is used because the first is already finishing after `ok`.
        val wait2 = App.settle(Robolectric.buildActivity(WaitForApproveActivity::class.java).setup().get(), 200)
        wait2.findViewById<View>(R.id.logOff).performClick()
        assertTrue(App.settle(wait2) is SignInActivity)
    }
}
