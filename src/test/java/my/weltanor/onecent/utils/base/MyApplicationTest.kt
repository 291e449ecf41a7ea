package my.weltanor.onecent.utils.base

import com.github.tamir7.contacts.Contacts
import com.orhanobut.hawk.Hawk
import es.dmoral.toasty.Toasty
import my.weltanor.onecent.utils.LanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.App
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun setsUpStorageLoggingToastsContactsAndTheLocale() {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 5000
        while (!App.hawkReady() && System.currentTimeMillis() < end) Thread.sleep(10)
        val locale = Locale(LanguageUtils::class.java.getField("locale").get(null) as String)
        while (Locale.getDefault() != locale && System.currentTimeMillis() < end) Thread.sleep(10)
        assertSame(app, MyApplication.appInstance)
        assertEquals(locale, Locale.getDefault())
        Hawk.put("probe", "kept")
        assertEquals("kept", Hawk.get<String>("probe"))
        assertEquals(0, Contacts.getQuery().find().size)
        Toasty.success(app, "done", 0, false).show()
        assertEquals("done", ShadowToast.getTextOfLatestToast())
    }
}
