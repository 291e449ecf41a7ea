/*
 * Handles OneSignal notifications as they arrive. On the main thread it reads "RequestMoneyId"
 * from the payload's additional data and publishes it through RxBus. On the calling thread it logs
 * the notification, its data and any "customkey" value.
 */
package my.weltanor.onecent.utils.base

import android.os.Handler
import android.os.Looper
import com.onesignal.OSNotification
import com.onesignal.OneSignal
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.rxbus.RxBus
import my.weltanor.onecent.utils.rxbus.RxEvent
import org.json.JSONObject

class OneSignalNotificationReceiveHandler(private val myApplication: MyApplication) : OneSignal.NotificationReceivedHandler {
    val TAG = "onesignal_rec_"

    override fun notificationReceived(osNotification: OSNotification?) {
        Handler(Looper.getMainLooper()).post {
            // Publish the request money id, if present, on the main thread
            val additionalData = osNotification?.payload?.additionalData
            additionalData.toString().log(TAG + "__")

            // This matches only the exact key "RequestMoneyId", which the lookup below needs.
            if(additionalData?.has("RequestMoneyId") == true) {
                // has() has already shown that the key exists, so getString only coerces the value
                // to text; for a value of 42 the event carries "42".
                val requestMoneyId = JSONObject(additionalData.toString()).getString("RequestMoneyId")
                RxBus.publish(RxEvent.EventRequestMoney(requestMoneyId))
            }
        }

        (TAG).let {
            osNotification.toString().log("++")
        }

        val data = osNotification?.payload?.additionalData;

        data.toString().log()

        (TAG).let {
            data.toString().log()
        }

        if (data != null) {
            // The null fallback makes customKey null when the key is absent, so only a present key
            // gets logged.
            var customKey = data.optString("customkey", null);
            if (customKey != null) {
                (TAG).let {
                    customKey.log()
                }
            }
        }
    }
}
