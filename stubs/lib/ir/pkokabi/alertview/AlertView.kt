// Stand-in for AlertView (ir.pkokabi.alertview): shows the message in an AlertDialog when constructed.
package ir.pkokabi.alertview

import android.app.Activity
import android.app.AlertDialog

class AlertView(activity: Activity, message: String?, type: Int) {
    init {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
