/*
 * Sets up the app process. onCreate stores the application in appInstance and starts one
 * background thread that sets up storage, logging, push notifications, toast colours, contacts and
 * the language configuration, and onCreate does not wait for that thread. The companion object
 * holds process-wide mutable values, such as the registration model and user state.
 */
package my.weltanor.onecent.utils.base

import android.app.Application
import android.graphics.Color

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.github.tamir7.contacts.Contacts
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

import es.dmoral.toasty.Toasty

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.LanguageUtils
import my.weltanor.onecent.utils.entities.NewRegistrationRequestModel
import my.weltanor.onecent.utils.entities.UserInfoState

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        // Assigned before the thread starts, so code run from that thread can read appInstance.
        appInstance = this
        initModules()
    }

    private fun initModules() {
        val mContext = this

        Thread {
            Hawk.init(mContext).build()
            Logger.addLogAdapter(AndroidLogAdapter())

            initOneSignal()
            initToasty()
            Contacts.initialize(mContext)

            // Applies the locale from LanguageUtils to this application's configuration, after the
            // other libraries are set up.
            LanguageUtils.updateConfiguration(LanguageUtils.locale, mContext)
        }.start()

    }

    private fun initToasty() {
        // Error and warning share one red resource, and info and success share one green one; text
        // and icons are white.
        Toasty.Config.getInstance()
            .setErrorColor(ContextCompat.getColor(this, R.color.redError)) // optional
            .setInfoColor(ContextCompat.getColor(this, R.color.rightGreenStatusBar)) // optional
            .setSuccessColor(ContextCompat.getColor(this, R.color.rightGreenStatusBar)) // optional
            .setWarningColor(ContextCompat.getColor(this, R.color.redError)) // optional
            .setTextColor(Color.WHITE) // optional
            .tintIcon(true) // optional (apply textColor also to the icon)
            .apply(); // required
    }

    private fun initOneSignal() {
        OneSignal.startInit(this).setNotificationOpenedHandler(OneSignalNotificationOpenHandler(this))
            .setNotificationReceivedHandler(OneSignalNotificationReceiveHandler(this)).init()
    }


    companion object {
        var dashboardIsVisible = false
        var userPlanHasBooster: Boolean = true
        lateinit var appInstance: Application

        var userRegisterModel = NewRegistrationRequestModel()
        var userState = UserInfoState()


        var activateSimForMySelf = true
    }

}
