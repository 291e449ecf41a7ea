/*
 * Follows the ad poster flow after sign-in. The poster dialog opens on its own with its title and
 * text, its details link opens a screen whose image has loaded, and tapping that image opens a
 * viewer that also has a drawable. Each step settles the current activity before App.screen picks
 * up the next one.
 */
package my.weltanor.onecent.ui.ad_poster

import android.view.View
import android.widget.ImageView
import my.weltanor.onecent.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AdPosterTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun anActiveUserGetsThePosterThenItsDetailsThenTheImage() {
        App.signIn(App.launch(server), "alice", "secret1")
        val dialog = App.screen<AdPosterDialogActivity>()
        assertTrue(App.texts(dialog.window.decorView).containsAll(listOf("Year-end promo", "Top up RM50 and get RM5 back.")))
        dialog.findViewById<View>(R.id.showMoreDetails).performClick()
        App.settle(dialog)
        val details = App.screen<AdPosterDetailsActivity>()
        assertNotNull(details.findViewById<ImageView>(R.id.adPoster).drawable)
        details.findViewById<View>(R.id.adPoster).performClick()
        App.settle(details)
        val viewer = App.screen<ImageViewerActivity>()
        assertNotNull(viewer.findViewById<ImageView>(R.id.image).drawable)
    }
}
