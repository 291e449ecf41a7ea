/*
 * Base activity that applies the stored locale before creation, makes the status bar transparent,
 * and sends a user with an empty access token back to the dispatcher. Constructor flags pick a
 * title-less transparent dialog window or a full-screen one. It also gives subclasses shared
 * helpers: alerts that hide the progress dialog, a pin-entry bottom sheet whose callbacks come
 * back here, a MerlinsBeard connectivity check, keyboard hiding on pause and a slide transition on
 * back.
 */
package my.weltanor.onecent.utils.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.instabug.library.util.LocaleUtils
import com.novoda.merlin.MerlinsBeard
import java.util.Locale
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.LanguageUtils
import my.weltanor.onecent.utils.customViews.SettingsContentObserver
import my.weltanor.onecent.utils.progress.ProgressDialog
import my.weltanor.onecent.utils.users.UserProvider

open class BaseActivity internal constructor(var isDialog: Boolean = false, var isFullScreen: Boolean = false) : AppCompatActivity(),PinHandler {
    lateinit var mContext: Context
    lateinit var mActivity: Activity
    /**
     * Registered in onStart and unregistered in onStop, and only while it is non-null.
     */
    private var mSettingsContentObserver: SettingsContentObserver? = null
    private var progress: ProgressDialog? = null
    var showStatusBar = false
    private var merlinsBeard: MerlinsBeard? = null
    /**
     * checkAccess reads this during onCreate, so a subclass must set it to false before
     * super.onCreate runs, for example in its initializer.
     */
    var needsAuthenticate = true
    /**
     * Reports connected until onCreate has created the MerlinsBeard, so calls made earlier never
     * report offline.
     */
    val inNetworkConnected: Boolean
        get() = if (merlinsBeard != null) merlinsBeard!!.isConnected() else true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is set before super.onCreate so the resources created for this activity use
        // the chosen language.
        LocaleUtils.setLocale(this, Locale(LanguageUtils.getLocale()))
        super.onCreate(savedInstanceState)

        mContext = this
        mActivity = this
        merlinsBeard = MerlinsBeard.from(this)

        var w = window
        if (Build.VERSION.SDK_INT >= 21) {// let the window draw transparent system bar backgrounds
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.statusBarColor = Color.TRANSPARENT;
            w.navigationBarColor = Color.BLACK;
        }

        // When this finishes the activity, onCreate still carries on with the dialog and
        // full-screen window setup below.
        checkAccess()

        if (isDialog){
            // Window features must be requested before setContentView, so subclasses have to call
            // super.onCreate before they set their layout.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            w?.run { this.setBackgroundDrawableResource(android.R.color.transparent) }
        }

        if (isFullScreen){
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onStart() {
        super.onStart()
        if (null != mSettingsContentObserver)
            contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver!!)
    }

    override fun onStop() {
        super.onStop()
        if (null != mSettingsContentObserver)
            contentResolver.unregisterContentObserver(mSettingsContentObserver!!)
    }

    // A stored user with an empty access token is sent back to the dispatcher
    private fun checkAccess() {
        // A missing user or a null token does not redirect, because the null-safe chain gives null
        // and not true.
        if (needsAuthenticate && UserProvider.user?.accessToken?.isEmpty() == true){
            startActivity(Intent(this, DispatcherActivity::class.java))
            finish()
        }
    }

    /**
     * The sheet is a shared instance, so its pin handler is pointed at this activity on every
     * call. The isAdded check stops a second show while the sheet is already on screen.
     */
    fun showPinDialog(){
        val dialog = PinCodeFragmentBottomSheet.instance
        dialog.pinHandler = this

        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
        }
    }

    /**
     * Final, so the pin handler's destroy request always finishes the activity in every subclass.
     */
    final override fun destroy() {
       finish()
    }

    override fun onPinCanceled() {
    }
    override fun onPinEntered(pin: String) {
    }

    /**
     * Shows the alert with the error flag set and hides any progress dialog.
     */
    open fun showError(msg:String?){
        AppUtils.showAlert(mActivity, null, msg, true)
        loading(false)
    }

    open fun showSuccess(msg:String?){
        AppUtils.showAlert(mActivity, null, msg, false)
        loading(false)
    }

    /**
     * ProgressDialog is driven through static calls, so one dialog is shared. Activities pass
     * false as the second argument and fragments pass true.
     */
    open fun loading(show:Boolean){
        if (show){
            ProgressDialog.show(this,false)
        }else{
            ProgressDialog.hide()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animations take the place of the default exit
        // transition.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard each time the activity leaves the foreground.
        Gen.hideKeyboard(this)
    }
}
