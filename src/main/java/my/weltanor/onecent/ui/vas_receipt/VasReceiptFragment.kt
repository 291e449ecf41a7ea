package my.weltanor.onecent.ui.vas_receipt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.loadFromURL
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.entities.VasReceiptUIModel

/**
 * Shows the receipt for the given data as a dialog. The data is kept in the arguments, so the
 * fragment manager can build the dialog again after rotation.
 */
class VasReceiptFragment() : DialogFragment() {
    var data: VasReceiptUIModel
        get() = requireArguments().getSerializable("data") as VasReceiptUIModel
        set(value) { arguments = Bundle().apply { putSerializable("data", value) } }

    constructor(data: VasReceiptUIModel) : this() { this.data = data }

    lateinit var successOkListener: SuccessListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dims what is behind the dialog to 20%.
        dialog?.window?.setDimAmount(0.2f)
        // Before the view becomes the dialog's content, which a window feature must precede.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return View.inflate(context, R.layout.vas_receipt_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requireView().findViewById<RoundedImageView>(R.id.avatar).loadFromURL(data.image)
        // Logs the full receipt model under the "receipt_" tag.
        log(data.toString(), "receipt_")
    }

    interface SuccessListener {
        fun onOK()
    }
}
