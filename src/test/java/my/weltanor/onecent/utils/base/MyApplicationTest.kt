/*
 * Robolectric tests of MyApplication's start-up. The first waits for Hawk and for the default
 * locale, both set up off the test thread. It then checks Hawk storage, an empty Contacts query
 * and a Toasty toast. The second reaches OneSignal's handlers by reflection. It checks that
 * opening a push restarts at DispatcherActivity, and that only a payload carrying RequestMoneyId
 * posts EventRequestMoney on RxBus.
 */
package my.weltanor.onecent.utils.base

import android.content.Intent
import android.os.Looper
import com.github.tamir7.contacts.Contacts
import com.onesignal.OSNotification
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import es.dmoral.toasty.Toasty
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.utils.LanguageUtils
import my.weltanor.onecent.utils.rxbus.RxBus
import my.weltanor.onecent.utils.rxbus.RxEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun setsUpStorageLoggingToastsContactsAndTheLocale() {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 5000
        // Hawk is built on its own thread; hawkReady also requires that the facade belongs to this
        // test's Application. All waits share the same 5 s deadline.
        while (!App.hawkReady() && System.currentTimeMillis() < end) Thread.sleep(10)
        // Reads LanguageUtils's static locale field by reflection and expects a String.
        val locale = Locale(LanguageUtils::class.java.getField("locale").get(null) as String)
        while (Locale.getDefault() != locale && System.currentTimeMillis() < end) Thread.sleep(10)
        assertSame(app, MyApplication.appInstance)
        assertEquals(locale, Locale.getDefault())
        Hawk.put("probe", "kept")
        assertEquals("kept", Hawk.get<String>("probe"))
        // The sandbox has no contacts, so the query finds zero.
        assertEquals(0, Contacts.getQuery().find().size)
        // A duration of 0 is Toast.LENGTH_SHORT, and false shows no icon.
        Toasty.success(app, "done", 0, false).show()
        assertEquals("done", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushOpenRestartsAtTheLauncherAndMoneyRequestIsPosted() {
        val app = RuntimeEnvironment.getApplication()
        App.signIn(App.launch(server), "alice", "secret1")
        val dashboard = App.screen<MainContainerActivity>()
        // Calls the private initOneSignal again, so that OneSignal's init builder holds this
        // application's handlers.
        MyApplication::class.java.getDeclaredMethod("initOneSignal").apply { isAccessible = true }.invoke(app)
        // mInitBuilder is a static field; h reads a named field of it and casts it unchecked to
        // the handler type.
        val b = OneSignal::class.java.getDeclaredField("mInitBuilder").apply { isAccessible = true }.get(null)
        fun <T> h(n: String) = b.javaClass.getDeclaredField(n).apply { isAccessible = true }.get(b) as T
        h<OneSignal.NotificationOpenedHandler>("mNotificationOpenedHandler").notificationOpened(null)
        assertEquals(DispatcherActivity::class.java.name, shadowOf(app).peekNextStartedActivity().component!!.className)
        App.settle(App.stack.last())
        val shown = App.texts(App.screen<MainContainerActivity>().window.decorView)
        // The open must have cleared the task: the old dashboard is destroyed and a new one shows
        // RM 250.00.
        assertTrue(shown.toString(), dashboard.isDestroyed && "RM 250.00" in shown)
        // The test observer subscribes before any payload arrives. assertValuesOnly then requires
        // exactly one "77" event, with no error and no completion.
        val events = RxBus.listen(RxEvent.EventRequestMoney::class.java).test()
        // The first payload has no RequestMoneyId and must post nothing.
        listOf("""{"customkey":"a"}""", """{"RequestMoneyId":"77"}""").forEach {
            h<OneSignal.NotificationReceivedHandler>("mNotificationReceivedHandler")
                .notificationReceived(OSNotification().apply { payload = OSNotificationPayload().apply { additionalData = JSONObject(it) } })
        }
        shadowOf(Looper.getMainLooper()).idle()
        events.assertValuesOnly(RxEvent.EventRequestMoney("77"))
        // The manifest must declare exactly one NotificationExtender service,
        // OneSignalNotificationExtendHandler; single() throws on none or several.
        val service = app.packageManager.queryIntentServices(Intent("com.onesignal.NotificationExtender").setPackage(app.packageName), 0)
        assertEquals(OneSignalNotificationExtendHandler::class.java.name, service.single().serviceInfo.name)
    }
}
