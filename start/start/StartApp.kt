// The start command (README): the app under Robolectric against the replacement server; writes a PNG of each screen
// it shows to target/screens and prints the texts on it. With -Dstart.user and -Dstart.password it also signs in.
package start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.orhanobut.hawk.Hawk
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.container.MainContainerViewModel
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StubServer().start()
        val activity = App.launch(server)
        App.show(activity)
        val user = System.getProperty("start.user")
        if (!user.isNullOrEmpty() && activity.findViewById<View>(R.id.signin) != null) {
            App.signIn(activity, user, System.getProperty("start.password").orEmpty())
            App.stack.forEach(App::show)
        }
        server.stop()
    }
}

/** Drives the app as a user would: follows the screens it starts and lets its background work finish. */
object App {
    private var shots = 0

    fun launch(server: StubServer): Activity {
        while (!hawkReady()) Thread.sleep(10)
        Hawk.put("SERVER_URL", server.walletUrl)
        stack.clear()
        shared.forEach { n ->
            val c = Class.forName("my.weltanor.onecent.ui.$n")
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, c.getDeclaredConstructor().newInstance())
        }
        // a permission request left open by an earlier test would block Dexter in this sandbox
        com.karumi.dexter.Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the system creates the manifest's content providers as it starts the process (FirebaseInitProvider starts Firebase)
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        return settle(Robolectric.buildActivity(DispatcherActivity::class.java).setup().get())
    }

    /** Types the user name and password into the sign-in screen and signs in; returns the top screen after it. */
    fun signIn(activity: Activity, user: String, password: String): Activity {
        activity.findViewById<EditText>(R.id.username).setText(user)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.signin).performClick()
        val top = settle(activity)
        // the dashboard shows the poster only if it comes after the user's state: wait for it, so it opens now or never
        val main = stack.firstOrNull { it is MainContainerActivity } ?: return top
        val ads = ViewModelProvider(main as ViewModelStoreOwner).get(MainContainerViewModel::class.java).adPoster
        val end = System.currentTimeMillis() + 10000
        while (ads.value == null && System.currentTimeMillis() < end) settle(main, 100)
        return settle(stack.last(), 300)
    }

    /** MyApplication builds Hawk on a thread of its own; Hawk outlives the Application in a sandbox, so wait for this one's. */
    private var built: Pair<Any, Any>? = null
    fun hawkReady(): Boolean {
        val facade = Hawk::class.java.getDeclaredField("hawkFacade").apply { isAccessible = true }.get(null) ?: return false
        val app = RuntimeEnvironment.getApplication()
        if (built?.first !== app && built?.second === facade) return false
        built = app to facade
        return true
    }

    /** The app's shared fragments: a new process (each launch) starts with fresh ones. */
    private val shared = listOf("home.HomeFragment", "scanner.ScannerFragment", "simcard.SimCardFragment", "more.MoreFragment",
        "history.TransactionsHistoryFragment", "history.RewardsHistoryFragment", "pincode.PinCodeFragmentBottomSheet",
        "send_request_confirm.SendRequestMoneyConfirmDialog", "mini_merchant.MiniMerchantPaymentConfirmDialog", "qrreader.QrReaderFragment", "scan_me.ScanMeActivityDialog", "spinner.SpinnerDialogFragment")

    /** The topmost open screen of this type. */
    inline fun <reified T : Activity> screen(): T = stack.last { it is T } as T

    /** The screens open now, the top one last. */
    val stack = mutableListOf<Activity>()

    /** Runs the main looper until the app is idle, following the screens it starts and closes; returns the top one. */
    fun settle(start: Activity, millis: Long = 3000): Activity {
        if (start !in stack) stack += start
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            stack.removeAll { it.isFinishing && it !== stack.last() }
            val top = stack.last()
            val next: Intent? = shadowOf(top).nextStartedActivity
            val name = next?.component?.className ?: next?.let { top.packageManager.resolveActivity(it, 0)?.activityInfo?.name }
            if (name != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<Activity>
                // a cleared task: the system finishes and destroys every open screen before it starts the new one
                if (next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    stack.forEach { a -> a.finish(); reflector(ActivityReflector::class.java, a).run { performPause(); performStop(true, "clear task"); performDestroy() } }
                    stack.clear()
                }
                stack += Robolectric.buildActivity(cls, next).setup().get()
                continue
            }
            if (top.isFinishing && stack.size > 1) {
                stack.remove(top)
                continue
            }
            Thread.sleep(25)
        }
        return stack.last()
    }

    /** Saves the screen as a PNG and prints its visible texts. */
    fun show(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} ($file)")
        texts(root).forEach { println("  $it") }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
