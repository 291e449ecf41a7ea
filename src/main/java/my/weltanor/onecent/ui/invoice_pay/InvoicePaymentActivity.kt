/*
 * Shows one invoice, found by an order number read from the incoming link, and lets the user open
 * a payment-method sheet for it. The order number goes from the intent through handleIntent to the
 * view model, and the activity observes the returned LiveData. On success the invoice is written
 * into the views and kept for the pay button. The lookup runs again on each onResume and on each
 * new intent, so the screen refreshes when the user comes back to it. A paid invoice hides the pay
 * button.
 */
package my.weltanor.onecent.ui.invoice_pay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.withdraw.PaymentMethodsBottomSheet
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.LabelViewRelative
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.loadFromURL
import my.weltanor.onecent.utils.network.RestHandler
import my.weltanor.onecent.utils.toastError

class InvoicePaymentActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Set in onCreate to the most recently created activity; because it is lateinit, reading
         * it before any onCreate has run throws.
         */
        lateinit var instance: InvoicePaymentActivity
    }

    private lateinit var viewModel: InvoicePaymentViewModel
    private lateinit var invoice: InvoiceModel
    /**
     * Order number taken from the link's query parameter; it stays null until a link carrying that
     * parameter arrives, and updateInvoiceStatus reuses it.
     */
    var sellerOrderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invoice_payment_activity)

        findViewById<MyButton>(R.id.pay).setOnClickListener(this)
        viewModel = ViewModelProvider(this).get(InvoicePaymentViewModel::class.java)
        instance = this
        findViewById<ImageView>(R.id.back).setOnClickListener {
            this@InvoicePaymentActivity.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that the onResume that follows, which reads intent, sees this link instead of
        // the one the activity started with.
        setIntent(intent)
        handleIntent(intent)
    }

    // Loads the invoice whose order number is passed in the link's "merchantOrderNo" query parameter.
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val appLinkData: Uri? = intent.data
            if (null != appLinkData) {
                sellerOrderNo = appLinkData.getQueryParameter("merchantOrderNo")
                if (sellerOrderNo.isNullOrBlank())
                    log("intent_ invoiceID is empty")
                else
                    observeMessages(viewModel, sellerOrderNo as String)
            }
        }

    }

    /**
     * Reloads the invoice for the last order number without needing an intent, and does nothing if
     * no order number has been read yet.
     */
    fun updateInvoiceStatus() {
        if (sellerOrderNo != null)
            observeMessages(viewModel, sellerOrderNo as String)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the invoice is fetched again each time, for
        // example after the payment sheet closes. It reads the activity's stored intent, which
        // onNewIntent replaces with a newer one.
        handleIntent(intent)

    }

    private fun observeMessages(viewModel: InvoicePaymentViewModel, invoiceNumber: String) {
        // Each call observes the new LiveData that getInvoice returns, bound to this activity's
        // lifecycle. ERROR shows the exception as a toast, LOADING changes nothing, and SUCCESS
        // with data fills the screen; a null status falls to else and is ignored.
        viewModel.getInvoice(invoiceNumber).observe(this) { it ->
            when (it?.status) {
                RestHandler.Status.ERROR -> {

                    it.exception?.let { toastError(it) }
                }
                RestHandler.Status.LOADING -> {

                }
                RestHandler.Status.SUCCESS -> {
                    it.data?.let { it1 ->
                        onInvoiceDetail(it1)

                    }

                }

                else -> {}
            }
        }
    }

    private fun onInvoiceDetail(invoice: InvoiceModel) {
        // Kept for the pay button, which does nothing before the first successful load.
        this.invoice = invoice
        findViewById<MyTextView>(R.id.amount).text = "RM " + invoice.amount
        findViewById<MyTextView>(R.id.invoiceTitle).text = invoice.serviceUnitDTO?.serviceGroupDTO?.name
        findViewById<MyTextView>(R.id.subtitle).text = "Unit : " + invoice.serviceUnitDTO?.name
        findViewById<MyTextView>(R.id.secondSubTitle).text = invoice.description
        findViewById<MyTextView>(R.id.description).text = "Description : " + invoice.description
        findViewById<MyTextView>(R.id.billingNumber).text = "Billing number : " + invoice.invoiceNumber
        invoice.serviceUnitDTO?.serviceGroupDTO?.imageUrl?.let { findViewById<RoundedImageView>(R.id.icon).loadFromURL(it) }
        findViewById<MyTextView>(R.id.invoiceDate).text = "Issue Date : " + invoice.invoiceDate
        // A null paymentDate shows the due date; otherwise the pay date is shown in its place.
        findViewById<MyTextView>(R.id.invoiceOverDueDate).text =
                if (invoice.paymentDate == null) "Due Date : " + invoice.invoiceDueDate else "Pay Date : " + invoice.paymentDate
        // Only an exact "PAID" status turns the label green and hides the pay button.
        if (invoice.invoiceStatus == "PAID") {
            findViewById<LabelViewRelative>(R.id.invoiceStatus).setLabelBackgroundColor(Gen.getColorRes(R.color.greenBTN))
            findViewById<MyButton>(R.id.pay).visibility = View.GONE
        }
        findViewById<LabelViewRelative>(R.id.invoiceStatus).labelText = invoice.invoiceStatus
        initLeftActionbarButton()
        initRightActionbarButton(invoice)
    }

    private fun initRightActionbarButton(invoice: InvoiceModel) {
    }

    private fun openIPG(invoice: InvoiceModel) {
        val dialog = PaymentMethodsBottomSheet.newInstance(invoice);
        // Shows the sheet on the support fragment manager under the tag "dialog" unless it is
        // already added.
        if (!dialog.isAdded)
            dialog.show(supportFragmentManager, "dialog")
    }

    override fun onClick(v: View?) {


        when (v?.id) {
            R.id.pay -> {
                // The isInitialized check avoids the exception that reading an unset lateinit
                // field would throw.
                if (::invoice.isInitialized) openIPG(invoice)
            }
        }


    }


    private fun initLeftActionbarButton() {
    }

}
