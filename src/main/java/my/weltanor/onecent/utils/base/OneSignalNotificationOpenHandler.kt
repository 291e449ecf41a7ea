/*
 * Reacts to a tap on a OneSignal notification by starting DispatcherActivity in a fresh task,
 * always with the same request money id extra.
 */
package my.weltanor.onecent.utils.base

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity

class OneSignalNotificationOpenHandler(private val mContext: Context) : OneSignal.NotificationOpenedHandler {
    val TAG = "onesignal_rec_"

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        val intent = Intent(mContext, DispatcherActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // NEW_TASK is needed because mContext need not be an Activity; together with CLEAR_TASK,
        // any existing task is cleared first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("request_money_id", "123")
        mContext.startActivity(intent)
    }
}
