/*
 * Shows a single notification passed in the intent extra "notification", filling the title,
 * date-time and body views. If the extra is missing or is not a NotificationModel, message stays
 * null and all three views get null text.
 */
package my.weltanor.onecent.ui.notifications

import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.TextView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.NotificationModel

class NotificationDetailActivity : BaseActivity() {

    private var message: NotificationModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)
        findViewById<ImageButton>(R.id.back).setOnClickListener { onBackPressed() }
        // This reads the same key that NotificationsListActivity uses when it puts the tapped item
        // into the intent.
        message = intent.getParcelableExtra<Parcelable>("notification") as? NotificationModel

        findViewById<TextView>(R.id.titleTv).text = message?.title
        findViewById<TextView>(R.id.dateTimeTv).text = message?.datetime
        findViewById<TextView>(R.id.messageTv).text = message?.body
    }
}
