/*
 * Shows a merchant payment receipt from one of two sources, chosen in onCreate. If the launching
 * URI has a non-empty id query parameter, ReceiptViewModel.getReceiptDetail fetches it. The
 * observer registered in observeVM then fills the views through showReceiptFromServer, including a
 * barcode of the receipt deep link. Otherwise the receipt comes from the "receipt" parcelable
 * extra and is shown by showReceiptFromLocalData without a barcode, and the share controls are
 * hidden. Sharing renders the receipt container to a bitmap once the storage permission is
 * granted.
 */
package my.weltanor.onecent.ui.receipt_payment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MerchantNotificationModel
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ReceiptViewEntity

class MiniMerchantReceiptActivity : BaseActivity() {
    /**
     * Assigned in onCreate before observeVM, so the observer attaches to a real view model.
     */
    var viewModel: ReceiptViewModel? = null
    /**
     * Only the local-data path sets this field; the server path leaves it uninitialised.
     */
    private lateinit var receipt: MerchantNotificationModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_merchant_receipt)

        // The view model is created and observed before any request is made, so the
        // getReceiptDetail result reaches showReceiptFromServer.
        viewModel = ViewModelProvider(this).get(ReceiptViewModel::class.java)
        observeVM()

        // For example, a data URI with query id=42 takes the server path. No URI, no id, or an
        // empty id takes the local path.
        val id = intent.data?.getQueryParameter("id")
        if (id.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.share).show(false)
            findViewById<View>(R.id.shareLabel).show(false)
            // The !! makes the "receipt" extra required on this path; without it, onCreate throws.
            receipt = intent.getParcelableExtra("receipt")!!
            showReceiptFromLocalData(receipt)
        } else {
            viewModel?.getReceiptDetail(id)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.share).setOnClickListener { shareBill() }
    }

    private fun observeVM() {
        // The observer is tied to this activity's lifecycle, so it only receives values while the
        // activity is active.
        viewModel?.receipt?.observe(this) { _receipt ->
            showReceiptFromServer(_receipt)
        }
    }

    fun showReceiptFromServer(receipt: ReceiptViewEntity) {
        // dropLast(2) removes the last two characters of the amount string before the region
        // currency is prefixed; for example, "150000" is shown as currency plus "1500".
        findViewById<MyTextView>(R.id.amount).text = RegionUtil.REGION.currency +
                receipt.amount?.dropLast(2)
        findViewById<MyTextView>(R.id.destinationUser).text = receipt.destinationUser
        findViewById<MyTextView>(R.id.destinationName).text = receipt.destinationName
        findViewById<MyTextView>(R.id.trackingNumber).text = receipt.transactionID
        findViewById<MyTextView>(R.id.miniWalletName).text = "@${receipt.miniWalletName}"
        findViewById<MyTextView>(R.id.miniDateTime).text = receipt.miniDateTime

        findViewById<ImageView>(R.id.barCode).show(true)
        // The barcode encodes the receipt deep link for the transaction ID, using an empty string
        // if the ID is null. It is requested at 1.3 times the ImageView's current width and at its
        // height, so a 200 by 80 view asks for 260 by 80.
        findViewById<ImageView>(R.id.barCode).setImageBitmap(
                Gen.getBarCode(
                        Gen.getReceiptDeepLink(receipt.transactionID ?: ""),
                        (findViewById<ImageView>(R.id.barCode).width * 1.3).toInt(),
                        findViewById<ImageView>(R.id.barCode).height))
    }

    fun showReceiptFromLocalData(receipt: MerchantNotificationModel) {
        // Local model fields are shown as stored: currency is joined directly to amount, and
        // createDate is formatted by TimeUtils.getDate.
        findViewById<MyTextView>(R.id.amount).text = receipt.currency + receipt.amount
        findViewById<MyTextView>(R.id.destinationUser).text = receipt.merchantName
        findViewById<MyTextView>(R.id.destinationName).text = receipt.title
        findViewById<MyTextView>(R.id.trackingNumber).text = receipt.trackingCode
        findViewById<MyTextView>(R.id.miniWalletName).text = receipt.payerName
        findViewById<MyTextView>(R.id.miniNameFamily).text = receipt.message
        findViewById<MyTextView>(R.id.miniDateTime).text = TimeUtils.getDate(receipt.createDate)

        // The barcode is hidden here because this path builds no deep link.
        findViewById<ImageView>(R.id.barCode).show(false)
    }

    private fun shareBill() {
        // Dexter checks WRITE_EXTERNAL_STORAGE, and only a grant leads to rendering and sharing. A
        // denial and a rationale request both show the same error toast.
        Dexter.withContext(mActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {

                        // The whole container is rendered, so everything inside it appears in the
                        // shared image.
                        val container: ConstraintLayout = findViewById(R.id.container)
                        Gen.viewToBitmapAndShare(container, mActivity)
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        getString(R.string.needs_storage_permission).toastError()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        getString(R.string.needs_storage_permission).toastError()
                    }
                }).check()
    }


}
