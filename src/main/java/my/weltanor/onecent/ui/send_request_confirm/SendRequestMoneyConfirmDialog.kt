/*
 * Shows a dialog that summarizes a money transfer from a SendMoneyModel and calls back the caller
 * when the user confirms. The caller assigns item and confirmHandler before the view is built.
 * onCreateView inflates the layout and onCreateDialog drops the title bar. onViewCreated then
 * fills the labels and avatar and wires the cancel and confirm buttons. The companion holds a tag
 * string and one shared dialog instance.
 */
package my.weltanor.onecent.ui.send_request_confirm

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.makeramen.roundedimageview.RoundedImageView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.hide
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.SendMoneyModel
import my.weltanor.onecent.utils.users.UserProvider

class SendRequestMoneyConfirmDialog : DialogFragment() {
    companion object {
        val tag = "SendRequestMoneyConfirmDialog"
        /**
         * One shared object, so an item or confirmHandler assigned to it stays in place for
         * whoever shows this instance next.
         */
        var instance: SendRequestMoneyConfirmDialog = SendRequestMoneyConfirmDialog()
    }

    /**
     * Must be assigned before onViewCreated runs, otherwise the labels and avatar keep their
     * layout defaults.
     */
    lateinit var item: SendMoneyModel
    /**
     * If this is never assigned, the confirm button does nothing and the dialog stays open.
     */
    lateinit var confirmHandler: TransferConfirm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.send_request_money_confirm_dialog, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the window's default background so only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if(::item.isInitialized){
            requireView().findViewById<MyTextView>(R.id.nameFamily).text = item.walletName + " - " + item.nameFamily
            requireView().findViewById<MyTextView>(R.id.mobile).text = item.mobile
            // The currency prefix is joined to the amount with no separator, e.g. prefix "X" and
            // amount 10 give "X10".
            requireView().findViewById<MyTextView>(R.id.amount).text = RegionUtil.REGION.currency+item.amount
            requireView().findViewById<MyTextView>(R.id.notes).text = item.notes
            // A null or blank mobile hides both its title and its value instead of leaving an
            // empty row.
            if(item.mobile.isNullOrBlank()){
                requireView().findViewById<MyTextView>(R.id.mobileTitle).hide()
                requireView().findViewById<MyTextView>(R.id.mobile).hide()
            }
            // The avatar URL is derived from walletName and loaded with the signed-in user's
            // access token, which is null when no user is stored.
            val ava=Gen.getAvatarURL(item.walletName)
            requireView().findViewById<RoundedImageView>(R.id.avatar).load(
                ava,
                false,
                UserProvider.user?.accessToken
            )
        }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.confirm).setOnClickListener {
            // Dismisses only after the handler has run. Without a handler the tap is ignored.
            if (this::confirmHandler.isInitialized) {
                confirmHandler.onConfirm()
                dismiss()
            }
        }
    }

    interface TransferConfirm {
        fun onConfirm()
    }
}
