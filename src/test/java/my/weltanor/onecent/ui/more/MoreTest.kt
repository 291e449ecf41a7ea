/*
 * Checks screens reached from the More tab after signing in: the profile header, notifications
 * list and detail, membership and card definition. `open` signs in, selects the tab, finds a list
 * row whose title matches a string resource and clicks it. It then returns the resulting activity
 * of the type the caller names, so each test starts from its target screen.
 */
package my.weltanor.onecent.ui.more

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.card_define.CardDefineActivity
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.membership.MembershipActivity
import my.weltanor.onecent.ui.notifications.NotificationDetailActivity
import my.weltanor.onecent.ui.notifications.NotificationsListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /** Signs in as alice, opens the More tab and taps the entry with this label; returns the screen it opens. */
    private inline fun <reified T : Activity> open(label: Int): T {
        // Each call signs in again from a fresh launch, so `open` can be used only once per test.
        App.signIn(App.launch(server), "alice", "secret1")
        val home = App.stack.single { it is MainContainerActivity }
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more
        App.settle(home, 500)
        val list = MoreFragment.get().requireView().findViewById<RecyclerView>(R.id.list)
        // Rows are matched by their title against the resource, so a renamed string needs the same
        // change in the list item. An unmatched label gives -1.
        val i = (list.adapter as MoreListAdapter).items.indexOfFirst { it.title == home.getString(label) }
        list.scrollToPosition(i)
        // Scrolling and settling make sure the target row is laid out, so the holder lookup next
        // is not null.
        App.settle(home, 500)
        (list.findViewHolderForAdapterPosition(i) as MoreListAdapter.Holder).container.performClick()
        // `App.screen<T>()` is typed by the reified parameter, so the caller's type argument says
        // which screen the click must open.
        App.settle(home)
        return App.screen<T>()
    }

    private fun texts(a: Activity) = App.texts(a.window.decorView)

    @Test
    fun headerOfAUserWithoutIntroducerShowsNoNull() {
        App.signIn(App.launch(server), "alice", "secret1")
        val home = App.stack.single { it is MainContainerActivity }
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more
        App.settle(home, 500)
        val header = MoreFragment.get().requireView()
        assertEquals("@alice01", header.findViewById<TextView>(R.id.walletName).text.toString())
        // A user with no introducer must show the label followed by a single space, with nothing
        // appended after it.
        assertEquals(home.getString(R.string.introduced_by) + " ", header.findViewById<TextView>(R.id.introducedBy).text.toString())
    }

    @Test
    fun notificationsListAndDetailShowTheServersNotifications() {
        val list = open<NotificationsListActivity>(R.string.notification)
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Welcome to OneCent", "Year-end promo")))
        // Clicks the second row, at position 1 with id 0, which must open the second
        // notification's detail.
        list.findViewById<ListView>(R.id.notificationsListView).run { performItemClick(getChildAt(1), 1, 0) }
        App.settle(list)
        val detail = App.screen<NotificationDetailActivity>()
        // The detail screen must show that notification's title, body and timestamp as the server
        // sent them.
        assertTrue(texts(detail).containsAll(listOf("Year-end promo", "Top up RM50 and get RM5 back.", "2026-12-10 12:00")))
    }

    @Test
    fun membershipShowsTheLatestUsersAndTheRewardExpiry() {
        val m = open<MembershipActivity>(R.string.latest_10_users)
        // The membership screen lists recent wallet names along with the reward expiry from the
        // server.
        assertTrue(texts(m).toString(), texts(m).containsAll(listOf("2027-12-31", "bob02", "alice01")))
    }

    @Test
    fun defineCardOpensAndItsBackButtonClosesIt() {
        val c = open<CardDefineActivity>(R.string.define_card)
        c.findViewById<View>(R.id.back).performClick()
        assertTrue(c.isFinishing)
    }
}
