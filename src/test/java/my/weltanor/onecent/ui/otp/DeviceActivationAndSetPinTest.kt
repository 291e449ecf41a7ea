/*
 * Signs in with an account whose device is not yet activated and follows it through OTP activation
 * to PIN setup. A wrong OTP must leave the server's device status unchanged, while the right one
 * activates the device and opens the PIN screen. Mismatched PINs raise a dialog, and a matching
 * pair stores the PIN's hash and marks it defined on the server.
 */
package my.weltanor.onecent.ui.otp

import android.view.View
import android.widget.EditText
import android.widget.TextView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pin_set.SetPinCodeDialogActivity
import my.weltanor.onecent.utils.base.Gen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DeviceActivationAndSetPinTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun unknownDeviceIsActivatedByOtpThenThePinIsSet() {
        val otpScreen = App.signIn(App.launch(server), "bob", "secret2")
        assertTrue(otpScreen is OTPDialogActivity)
        val title = otpScreen.findViewById<TextView>(R.id.otpTitle).text.toString()
        // The OTP title ends with the last four digits of the phone number the code was sent to.
        assertTrue(title, title.endsWith(" 5432."))
        // The stub server records each OTP it sends, keyed by the full phone number, so the test
        // can read the real code.
        val otp = server.otps.getValue("60198765432")
        // Picks a six-digit code that differs from the real one in every case: 111111 unless that
        // is the real code, then 222222.
        otpScreen.findViewById<EditText>(R.id.otp).setText(if (otp == "111111") "222222" else "111111")
        App.settle(otpScreen)
        assertEquals(otpScreen.getString(R.string.otp_wrong), ShadowToast.getTextOfLatestToast())
        // After the wrong code, the status is still "none", so nothing was activated.
        assertEquals("none", server.user("bob")!!.get("current_device_status").asString)
        otpScreen.findViewById<EditText>(R.id.otp).setText("")
        otpScreen.findViewById<EditText>(R.id.otp).setText(otp)
        val pinScreen = App.settle(otpScreen)
        // The stack and latest toast go into the failure message to show where the flow stopped
        // instead.
        assertTrue(App.stack.toString() + ShadowToast.getTextOfLatestToast(), pinScreen is SetPinCodeDialogActivity)
        assertEquals("activated", server.user("bob")!!.get("current_device_status").asString)
        pinScreen.findViewById<EditText>(R.id.firstPin).setText("123456")
        pinScreen.findViewById<EditText>(R.id.secondPin).setText("654321")
        pinScreen.findViewById<View>(R.id.setPin).performClick()
        assertTrue(App.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(pinScreen.getString(R.string.pin_codes_not_match)))
        pinScreen.findViewById<EditText>(R.id.secondPin).setText("123456")
        pinScreen.findViewById<View>(R.id.setPin).performClick()
        App.settle(pinScreen)
        // The server stores `Gen.hashString` of the PIN, so the same helper is used to compute the
        // expected value.
        assertEquals(Gen.hashString("123456"), server.user("bob")!!.get("pinHash").asString)
        assertEquals("PIN_DEFINED", server.user("bob")!!.get("pin_status").asString)
    }
}
