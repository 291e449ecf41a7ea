/*
 * Shared steps for the vas_payment tests: signing in to the dashboard, typing the PIN, tapping a
 * RecyclerView row and reading the latest dialog. Unlike the transfer package's typePin, this one
 * returns the screen that App.settle ends on.
 */
package my.weltanor.onecent.ui.vas_payment

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.App
import stubserver.StubServer

/** Signs alice in from the launcher; returns the dashboard. */
fun dashboard(server: StubServer): Activity {
    // Grants the camera and storage permissions before launch, so the app's permission checks find
    // them already granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    App.signIn(App.launch(server), "alice", "secret1")
    return App.stack.single { it is MainContainerActivity }
}

/** Types [digits] on the PIN sheet the screen opened. */
fun typePin(a: Activity, digits: String): Activity {
    App.settle(a, 300)
    val sheet = PinCodeFragmentBottomSheet.instance.requireView()
    digits.forEach { sheet.findViewById<View>(a.resources.getIdentifier("b$it", "id", a.packageName)).performClick() }
    return App.settle(a)
}

fun tapRow(root: View, list: Int, pos: Int, button: Int = 0) = root.findViewById<RecyclerView>(list).run {
    // The list is measured and laid out at 1080×1920 so that its view holders are bound.
    // findViewHolderForAdapterPosition gives null for a row that was not laid out, and !! then
    // throws. A button of 0 taps the whole row.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(pos)!!.itemView.let { if (button == 0) it else it.findViewById<View>(button) }.performClick()
}

fun alertTexts() = App.texts(ShadowDialog.getLatestDialog().window!!.decorView)

