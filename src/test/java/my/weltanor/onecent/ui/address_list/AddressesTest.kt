/*
 * Exercises the saved-address screens against the stub server. A seeded address is listed and
 * selected, a new one is refused without a title and then saved with the device's last known
 * location, and the seeded one is removed through its confirmation dialog. Because the map needs
 * Google Play services, map() builds a GoogleMap from reflection proxies whose camera moves only
 * when the app animates it, and that is how the location reaches the saved coordinates.
 */
package my.weltanor.onecent.ui.address_list

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.ui.vas_payment.tapRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer
import stubserver.userList
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddressesTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * True when any dialog shown so far in the test contains text as a substring; earlier dialogs
     * stay in the list, so this cannot tell which one is on top.
     */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().any { d -> App.texts(d.window!!.decorView).any { text in it } }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null;
     * it is used to press a dialog button by its label.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * Fills both fields and presses save, then gives the request and its dialog 1000 ms; an empty
     * title is passed through unchanged so the refusal can be tested.
     */
    private fun save(add: AddAddressActivity, title: String, text: String) {
        add.findViewById<EditText>(R.id.addressTitle).setText(title)
        add.findViewById<EditText>(R.id.addressText).setText(text)
        add.findViewById<View>(R.id.saveAddress).performClick()
        App.settle(add, 1000)
    }

    /** The maps SDK needs Google Play services: a map whose camera only follows the app's moves stands in for it. */
    private fun map(): GoogleMap {
        var camera = CameraPosition(LatLng(0.0, 0.0), 1f, 0f, 0f)
        // Reflection passes null arguments to methods that take no parameters, so those calls get
        // an empty array.
        fun <T> proxy(c: Class<T>, f: (String, Array<Any?>) -> Any?) = c.cast(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a -> f(m.name, a ?: arrayOf()) })
        // Every camera update call is turned into a position at the LatLng and zoom from its first
        // two arguments, wrapped the way the SDK expects.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, a -> ObjectWrapper.wrap(CameraPosition(a[0] as LatLng, a[1] as Float, 0f, 0f)) })
        // getCameraPosition and animateCamera share the camera variable, so the position the app
        // animates to is the one it reads back; UI settings calls do nothing.
        return GoogleMap(proxy(IGoogleMapDelegate::class.java) { name, a ->
            when (name) {
                "getUiSettings" -> proxy(IUiSettingsDelegate::class.java) { _, _ -> null }
                "getCameraPosition" -> camera
                "animateCamera" -> { camera = ObjectWrapper.unwrap(a[0] as IObjectWrapper) as CameraPosition; null }
                else -> false
            }
        })
    }

    @Test
    fun addressesAreAddedChosenAndRemoved() {
        val main = dashboard(server)
        val alice = server.user("alice")!!
        server.userList("userAddresses", alice).add(JsonParser.parseString(
            """{"id":901,"title":"Office","address":"1 Jalan Sultan","lat":3.14,"lng":101.69,"createdAt":"","updatedAt":"","walletUserId":1}"""))
        val screen = Robolectric.buildActivity(AddressListActivity::class.java).setup()
        val list = App.settle(screen.get(), 1000)
        assertEquals("Office", AddressUtil.getAddress()?.title)
        list.findViewById<View>(R.id.add).performClick()
        val add = App.settle(list) as AddAddressActivity
        save(add, "", "12 Jalan Ampang")
        assertTrue(shown("Error in Adding Address"))
        // The permission, an enabled GPS provider and a last known fix must all be in place before
        // onMapReady; the saved lat and lng later equal this fix.
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(add.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 3.1579; longitude = 101.7116; time = 1 })
        }
        add.onMapReady(map())
        App.settle(add, 500)
        save(add, "Home", "12 Jalan Ampang")
        assertTrue(shown("Address has been added."))
        // The add screen finishes only after a delay, so the clock is advanced 2 seconds before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(add.isFinishing)
        val saved = server.userList("userAddresses", alice).last().asJsonObject
        assertEquals(listOf(3.1579, 101.7116), listOf(saved.get("lat").asDouble, saved.get("lng").asDouble))
        screen.pause().resume()
        App.settle(list, 1000)
        assertTrue(App.texts(list.window.decorView).containsAll(listOf("Office", "Home")))
        tapRow(list.window.decorView, R.id.addressList, 1)
        assertEquals("Home", AddressUtil.getAddress()?.title)
        // Row 0 is the seeded Office entry; its remove button opens a confirmation, which is then
        // pressed by its label.
        tapRow(list.window.decorView, R.id.addressList, 0, R.id.remove)
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Yes, Sure")!!.performClick()
        App.settle(list, 1000)
        assertTrue(shown("Address has been removed."))
        assertEquals(listOf("Home"), server.userList("userAddresses", alice).map { it.asJsonObject.get("title").asString })
        assertEquals(listOf("Home"), App.texts(list.window.decorView).filter { it == "Home" || it == "Office" })
    }
}
