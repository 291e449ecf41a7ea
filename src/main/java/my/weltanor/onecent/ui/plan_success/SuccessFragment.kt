/*
 * Shows a dialog over a light dim with an OK button, and replaces the layout's text with msg when
 * msg is given. A tap on OK dismisses the dialog and calls onOK on the listener. The host must
 * assign successOkListener before the user taps OK.
 */
package my.weltanor.onecent.ui.plan_success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView

class SuccessFragment(var msg:String? = null):DialogFragment() {
    lateinit var successOkListener: SuccessListener
    interface SuccessListener {
        fun onOK()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setDimAmount(0.2f)
        return View.inflate(context, R.layout.success_fragment_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (msg != null)
        requireView().findViewById<MyTextView>(R.id.msgVU).text = msg
        requireView().findViewById<CustomButton>(R.id.ok).setOnClickListener {
            // If no listener was assigned, the tap neither dismisses the dialog nor notifies
            // anyone, so the dialog stays open.
            if (::successOkListener.isInitialized) {
                dismiss()
                successOkListener.onOK()
            }
        }
    }

}
