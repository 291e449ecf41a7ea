/*
 * Shows the invoices of the subscription passed in the intent and lets the user start paying an
 * unpaid one. onCreate reads the subscription, sets a shortened title and calls observeInvoices.
 * observeInvoices asks InvoicesViewModel for a LiveData of the list and reacts to its status: a
 * success installs a new InvoicesListAdapter with this screen as click handler, and an error shows
 * a toast and marks the list empty. The same load runs again on a swipe refresh and when the
 * screen comes back after a pause. A pay click from the adapter leaves the screen through a VIEW
 * intent built from the invoice number.
 */
package my.weltanor.onecent.ui.invoices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyRecyclerView
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.entities.SubscribeResponseModel
import my.weltanor.onecent.utils.network.RestHandler
import my.weltanor.onecent.utils.toastError

class InvoicesActivity : BaseActivity(), InvoicesListAdapter.InvoiceClickItem {

    /**
     * Set in onPause and checked in onResume, so only a return from a pause reloads; the first
     * onResume after onCreate skips the reload because onCreate has already loaded.
     */
    private var paused: Boolean = false
    private var subscription: SubscribeResponseModel? = null
    private lateinit var viewModel: InvoicesViewModel

    companion object {
        /**
         * Set to the latest created screen in onCreate and cleared when that screen is destroyed.
         */
        var InvoiceActivityInstance: InvoicesActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices)

        InvoiceActivityInstance = this

        // Title example: a 20-character name is cut with substring(0, 15), while a 10-character
        // name keeps all 10; a null name or subscription skips substring and leaves the title
        // null.
        subscription = intent.getParcelableExtra("subscription")
        // Title is cut to at most 15 characters
        findViewById<MyTextView>(R.id.pageTitle).text = subscription?.serviceUnitName?.substring(
            0,
            if ((subscription?.serviceUnitName?.length ?: 16) <= 15) subscription?.serviceUnitName?.length ?: 15 else 15
        )

        viewModel = ViewModelProvider(this).get(InvoicesViewModel::class.java)
        // Every call registers a new observer on a new LiveData bound to this activity's
        // lifecycle, and the refresh, resume and first load all go through here.
        observeInvoices(viewModel,subscription)

        findViewById<SwipeRefreshLayout>(R.id.refreshList).setOnRefreshListener {
            observeInvoices(viewModel,subscription )


        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun observeInvoices(viewModel: InvoicesViewModel, it: SubscribeResponseModel?) {
        // The list shows its loading state before the request starts, and the status callbacks
        // below update it.
        findViewById<MyRecyclerView>(R.id.invoicesList).showLoading(true)
        viewModel.invoicesProvider(it)
            .observe(this, {
                when (it?.status) {
                    RestHandler.Status.LOADING -> {
                        findViewById<MyRecyclerView>(R.id.invoicesList).showLoading(false)
                    }
                    RestHandler.Status.SUCCESS -> it.data?.let { it1 ->
                        onInvoicesListSuccess(it1)
                    }
                    RestHandler.Status.ERROR -> {
                        it.exception?.let { it1 -> toastError(it1) }
                        // An error leaves no adapter update, so the list is only flagged as empty.
                        findViewById<MyRecyclerView>(R.id.invoicesList).listIsEmpty(true)
                    }
                    else -> {}
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            observeInvoices(viewModel, subscription)
            paused = false
        }
    }


    override fun onPause() {
        super.onPause()

        paused = true

    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points at this screen, so a newer screen's
        // onCreate assignment is not wiped.
        if (InvoiceActivityInstance === this) InvoiceActivityInstance = null
        super.onDestroy()
    }

    private fun onInvoicesListSuccess(it: List<InvoiceModel>) {
        // A fresh adapter replaces the old one on each success, and its click handler is set here
        // before any row can be tapped.
        findViewById<MyRecyclerView>(R.id.invoicesList).setAdapter(InvoicesListAdapter(it).apply {
            invoiceClickHandler = this@InvoicesActivity
        })
    }

    override fun onInvoiceSelect(invoice: InvoiceModel) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The invoice number fills the merchantOrderNo query parameter.
        intent.data =
            Uri.parse("gatewayfpx://gateway.example?merchantOrderNo=${invoice.invoiceNumber}&transactionId=null")
        startActivity(intent)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the screen has started finishing and sets the exit animation.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

    }
}
