/*
 * Tests the profile screen: changing the PIN, resetting it by OTP, and picking an avatar from the
 * gallery. `profile` reaches the screen through the dashboard's More tab. `open` and `type` click
 * or fill a view and then settle, so each step sees the screen that results. Native graphics mode
 * makes bitmaps hold real pixels, which the avatar colour check needs.
 */
package my.weltanor.onecent.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedDrawable
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.avatar.AvatarFragmentBottomSheet
import my.weltanor.onecent.ui.pin_edit.EditPinCodeDialogActivity
import my.weltanor.onecent.ui.pin_forget.ForgetPinCodeDialogActivity
import my.weltanor.onecent.ui.vas_payment.dashboard
import my.weltanor.onecent.utils.base.Gen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.App
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePinAvatarTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun profile(): Activity {
        // Replaces the sheet's static instance before each run, so the sheet shown and the one
        // later read through `instance` are the same object.
        AvatarFragmentBottomSheet.instance = AvatarFragmentBottomSheet()
        val main = dashboard(server)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more
        App.settle(main, 500)
        main.findViewById<View>(R.id.profile).performClick()
        return App.settle(main).also { assertTrue(it is ProfileActivity) }
    }

    /**
     * Clicks the view and returns whatever screen the settle produces.
     */
    private fun open(from: Activity, id: Int): Activity = from.findViewById<View>(id).performClick().let { App.settle(from) }

    /**
     * Settling after `setText` lets a listener acting on a completed field finish first. No button
     * is pressed, so the PIN change fires as soon as the new PIN is typed.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text).also { App.settle(a) }

    private fun pinHash() = server.user("alice")!!.get("pinHash").asString

    @Test
    fun pinIsChangedThenResetByOtpAndThePickedAvatarIsUploaded() {
        val p = profile()
        assertTrue(App.texts(p.window.decorView).containsAll(listOf("Alice Tan", "@alice01")))
        val edit = open(p, R.id.editPinCode) as EditPinCodeDialogActivity
        type(edit, R.id.currentPin, "123456")
        type(edit, R.id.newPin, "654321")
        assertEquals(p.getString(R.string.pin_code_changed), ShadowToast.getTextOfLatestToast())
        assertEquals(Gen.hashString("654321"), pinHash())
        // Opens the edit screen again, then its `forget` link, to get to OTP reset.
        val forget = open(open(p, R.id.editPinCode), R.id.forget) as ForgetPinCodeDialogActivity
        type(forget, R.id.otpCode, server.otps.getValue("60123456789"))
        type(forget, R.id.newPin, "111222")
        assertEquals(p.getString(R.string.pin_updated), ShadowToast.getTextOfLatestToast())
        assertEquals(Gen.hashString("111222"), pinHash())

        App.settle(p).findViewById<View>(R.id.avatar).performClick()
        App.settle(p, 500)
        AvatarFragmentBottomSheet.instance.requireView().findViewById<View>(R.id.gallery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A temporary PNG in one colour from the stub server stands in for the gallery image.
        val picked = File.createTempFile("pick", ".png").apply { writeBytes(server.png(0xAA3300)) }
        // Delivers the picked file as the result of the gallery pick intent, as if the user had
        // chosen it.
        shadowOf(p).receiveResult(Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The long settle covers decoding, upload and redisplay.
        App.settle(p, 8000)
        assertTrue(server.avatars.containsKey("alice01"))
        val px = (p.findViewById<ImageView>(R.id.avatar).drawable as RoundedDrawable).sourceBitmap.run { getPixel(width / 2, height / 2) }
        // Each channel is shifted down, masked to a byte and cut to its top four bits. 0xAA
        // becomes 10, 0x33 becomes 3 and 0x00 stays 0, so small changes from scaling or encoding
        // do not fail the match.
        assertEquals(listOf(10, 3, 0), listOf(16, 8, 0).map { px shr it and 255 shr 4 })
    }

    @Test
    fun wrongOldPinOrWrongOtpChangesNothing() {
        val p = profile()
        val edit = open(p, R.id.editPinCode)
        type(edit, R.id.currentPin, "000000")
        type(edit, R.id.newPin, "654321")
        // A wrong current PIN is refused with a toast.
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast())
        val forget = open(edit, R.id.forget)
        val otp = server.otps.getValue("60123456789")
        type(forget, R.id.otpCode, if (otp == "111111") "222222" else "111111")
        assertEquals(p.getString(R.string.otp_wrong), ShadowToast.getTextOfLatestToast())
        type(forget, R.id.newPin, "111222")
        // Neither refused attempt may change the stored PIN, which is still the hash of 123456.
        assertEquals(Gen.hashString("123456"), pinHash())
    }
}
