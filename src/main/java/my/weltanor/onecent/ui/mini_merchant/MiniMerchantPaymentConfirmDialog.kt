/*
 * Confirmation dialog for a mini-merchant payment that shows the entity set by its caller and
 * reports approval through TransferConfirm. One shared companion instance is reused, so the caller
 * sets data and confirmHandler before each show, and onViewCreated reads them when the view is
 * built. Confirm calls the handler only when the checkbox is ticked. onResume clears the checkbox,
 * so each showing starts unticked.
 */
package my.weltanor.onecent.ui.mini_merchant

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.checkbox.MaterialCheckBox
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.MiniMerchantQrReadEntity

class MiniMerchantPaymentConfirmDialog : DialogFragment() {
    companion object {
        /**
         * Single reused instance; fields set on it stay from one showing to the next.
         */
        var instance = MiniMerchantPaymentConfirmDialog()
        val tag = "MiniMerchantPaymentConfirmDialog"
    }

    /**
     * Set by the caller before show; if it is unset, the detail fields keep their layout text and
     * the product and referral rows are hidden.
     */
    lateinit var data: MiniMerchantQrReadEntity

    lateinit var confirmHandler: TransferConfirm

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(context, R.layout.mini_merchant_pay_confirm_dialog, null)
    }

    /**
     * Plain dialog with no title bar and a transparent window background, so the inflated layout
     * supplies the visible frame.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(this::data.isInitialized) {
            val dataModel = data

            requireView().findViewById<MyTextView>(R.id.merchantID).text =
                dataModel.merchantID
            requireView().findViewById<MyTextView>(R.id.merchantName).text =
                dataModel.merchantName
            requireView().findViewById<MyTextView>(R.id.productID).text =
                dataModel.productId
            requireView().findViewById<MyTextView>(R.id.referralID).text =
                dataModel.referralID
            // Shows the region currency prefix followed by the trimmed price, so a price of "12.50
            // " is shown as the currency followed by "12.50".
            requireView().findViewById<MyTextView>(R.id.amount).text =
                RegionUtil.REGION.currency + dataModel.priceAmount?.trim()
        }

        // Both the product and referral rows follow referralID alone, and are hidden when data
        // is not set.
        if(!this::data.isInitialized || data.referralID == null) {
            requireView().findViewById<LinearLayout>(R.id.containerPID).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.containerReferral).isVisible = false
        } else {
            requireView().findViewById<LinearLayout>(R.id.containerPID).isVisible = true
            requireView().findViewById<LinearLayout>(R.id.containerReferral).isVisible = true
        }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            this@MiniMerchantPaymentConfirmDialog.dismiss()
        }

        requireView().findViewById<Button>(R.id.confirm).setOnClickListener {
            // Without a handler the button does nothing and the dialog stays open.
            if (this@MiniMerchantPaymentConfirmDialog::confirmHandler.isInitialized) {
                // If the box is unticked, this sets an error on the checkbox and keeps the dialog
                // open; if it is ticked, the handler runs before the dialog is dismissed.
                if (requireView().findViewById<MaterialCheckBox>(R.id.confirmCheckBox).isChecked) {
                    confirmHandler.onConfirm()
                    this@MiniMerchantPaymentConfirmDialog.dismiss()
                } else {
                    requireView().findViewById<MaterialCheckBox>(R.id.confirmCheckBox).error =
                        "Please confirm the amount."
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the dialog resumes, so a tick from an earlier showing never carries over.
        requireView().findViewById<MaterialCheckBox>(R.id.confirmCheckBox).isChecked = false
    }

    /**
     * Callback the payment activity implements; onConfirm fires only after the checkbox check
     * passes.
     */
    interface TransferConfirm {
        fun onConfirm()
    }
}
