/*
 * Runs when OneSignal delivers a notification: logs its text and returns false, so the SDK still
 * shows the notification itself.
 */
package my.weltanor.onecent.utils.base

import android.os.Handler
import android.os.Looper
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import my.weltanor.onecent.utils.log

class OneSignalNotificationExtendHandler : NotificationExtenderService() {
    val TAG = "onesignal_rec_"

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult?): Boolean {
        Handler(Looper.getMainLooper()).post {

        }

        (TAG).let {
            // A null notification still logs, as the text "null".
            notification.toString().log()
        }

        return false
    }
}
