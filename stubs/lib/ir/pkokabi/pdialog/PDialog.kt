// Stand-in for PDialog (ir.pkokabi.pdialog): an AlertDialog with a title and one positive button.
package ir.pkokabi.pdialog

import android.app.Activity
import android.app.AlertDialog

class PDialog private constructor() {
    class Builder(private val activity: Activity) {
        private var rtl = false
        private var title: String? = null
        private var positive = "OK"
        private var onPositive: () -> Unit = {}
        fun setIsRTL(b: Boolean) = apply { rtl = b }
        fun setTitle(t: String?) = apply { title = t }
        fun setPositiveTitle(t: String) = apply { positive = t }
        fun setPositiveListener(l: () -> Unit) = apply { onPositive = l }
        fun build(): AlertDialog = AlertDialog.Builder(activity).setMessage(title).setCancelable(false)
            .setPositiveButton(positive) { _, _ -> onPositive() }.show()
            .apply { window?.decorView?.layoutDirection = if (rtl) 1 else 0 }
    }
}
