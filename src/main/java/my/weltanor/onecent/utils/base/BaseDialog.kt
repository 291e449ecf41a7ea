/*
 * Wraps an AlertDialog. The options are set first, and show then builds and displays the dialog.
 * The left button only closes it, while the right one runs the stored click event.
 */
package my.weltanor.onecent.utils.base

import android.app.AlertDialog
import android.content.Context

class BaseDialog(val context: Context, val message: String, val leftText: String?, val rightText: String) {
    private var cancelable = true
    private var rightClick: (() -> Unit)? = null
    private var dialog: AlertDialog? = null

    fun setCancelable(cancelable: Boolean): BaseDialog = apply { this.cancelable = cancelable }

    fun setRightClickEvent(event: () -> Unit): BaseDialog = apply { rightClick = event }

    fun show() {
        // Options set after this call do not reach the dialog already shown.
        dialog = AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(rightText) { _, _ -> rightClick?.invoke() }
            .apply { leftText?.let { setNegativeButton(it, null) } }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
