package my.weltanor.onecent.utils.progress

import android.app.Dialog
import android.content.Context
import android.view.Window
import my.weltanor.onecent.R

/**
 * Static class for showing standard loading dialog
 */
object ProgressDialog {
    var mDialog:Dialog? = null

    /**
     * Show loading window
     * @param context
     * @param cancelable if true is passed, then the dialog will be cancelable, false otherwise
     */
    fun show(context: Context? , cancelable : Boolean = true){

        // A null context shows nothing.
        context ?: return
        // Only one dialog is kept, so any earlier one is dismissed first rather than left showing
        // with no reference.
        if (mDialog!=null) {
            mDialog?.dismiss()
            mDialog = null
        }

        mDialog = Dialog(context)
        mDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        mDialog?.setContentView(R.layout.progress_dialog)

        mDialog?.setCanceledOnTouchOutside(cancelable)
        mDialog?.setCancelable(cancelable)

        mDialog?.show()
    }

    fun hide(){
        mDialog?.dismiss()
        mDialog = null
    }
}
