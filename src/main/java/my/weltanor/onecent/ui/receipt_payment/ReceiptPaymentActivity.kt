/*
 * Shows the receipt for one transaction, opened through a link whose id query parameter names that
 * transaction. onCreate sets up the views and asks ReceiptViewModel for the detail. The observer
 * registered in observeVM then fills every field once the mapped ReceiptViewEntity arrives. The
 * share button first asks for storage write permission through Dexter and, if it is granted, turns
 * the receipt container into an image to share.
 */
package my.weltanor.onecent.ui.receipt_payment

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import kotlinx.android.synthetic.main.activity_receipt_payment.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.TransActionReason
import my.weltanor.onecent.utils.users.UserProvider
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.toastError

class ReceiptPaymentActivity : BaseActivity() {

    /**
     * Nullable, but assigned in onCreate before observeVM or the fetch uses it; ViewModelProvider
     * hands back the same instance across configuration changes.
     */
    var viewModel: ReceiptViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_payment)
        currency.text = RegionUtil.REGION.currency
        // observeVM has to run after this assignment, because it registers on this viewModel's
        // receipt LiveData.
        viewModel = ViewModelProvider(this).get(ReceiptViewModel::class.java)
        observeVM()
        val receiptID = intent.data?.getQueryParameter("id")
        back.setOnClickListener { onBackPressed() }
        share.setOnClickListener { this.shareBill() }
        // A missing link, a missing id or an empty id skips the fetch and leaves the layout's
        // default texts in place.
        if (receiptID != null && receiptID.isNotEmpty()) {
            viewModel?.getReceiptDetail(receiptID)
        }
    }

    private fun observeVM() {
        viewModel?.apply {
            receipt.observe(this@ReceiptPaymentActivity, androidx.lifecycle.Observer {
                dateView.text = it.date
                timeView.text = it.time
                description.text = it.description
                amount.text = it.amount
                sender.setTitle(it.senderTitle)
                sender.setFirstWord(it.senderFirstWord)
                sender.imageView.load(it.senderImageUrl, false, UserProvider.getUser()?.accessToken)
                receiver.imageView.load(it?.receiverImageUrl ?: "", false, UserProvider.getUser()?.accessToken)
                // For withdrawals, this replaces the receiver avatar loaded just above with an
                // icon derived from the destination wallet name.
                if (it.transactionType == TransActionReason.WITHDRAW.name || it.transactionType == TransActionReason.WITHDRAW_VAS.name) {
                    receiver.imageView.load(Gen.vasIconURL(it.destinationWalletName), false, UserProvider.getUser()?.accessToken)
                }
                receiver.setTitle(it.receiverTitle)
                receiver.setFirstWord(it.receiverFirstWord)
                // The barcode encodes the receipt deep link for the tracking number. Its bitmap is
                // 1.3 times the view's current width at the view's height, so a 200 px wide view
                // gives a 260 px wide bitmap.
                barCode.setImageBitmap(
                    Gen.getBarCode(
                        Gen.getReceiptDeepLink(it?.transactionID ?: ""),
                        (barCode.width * 1.3).toInt(),
                        barCode.height
                    )
                )
                transactionId.text = "ID : ${it.transactionID}"
                mobileNumber.text = it.mobileNumber
                // Only a non-empty cashback overwrites the cashBack text; otherwise the text set
                // by the layout stays.
                if (it.cashback?.isNotEmpty() == true) {
                    cashBack.text = "Cash Back : ${it.cashback} RM"
                }
            })
        }
    }

    private fun shareBill() {
        // Sharing writes an image, so WRITE_EXTERNAL_STORAGE is requested first; both refusal
        // paths show the same toast and share nothing.
        Dexter.withContext(mActivity)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    Gen.viewToBitmapAndShare(container, mActivity)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    getString(R.string.needs_storage_permission).toastError()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    getString(R.string.needs_storage_permission).toastError()
                }
            })
            .check()
    }

}
