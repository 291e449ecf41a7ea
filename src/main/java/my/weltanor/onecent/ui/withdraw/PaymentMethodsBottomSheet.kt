/*
 * Lets the user pay one invoice either from the e-wallet or through a separate payment gateway
 * screen, chosen by a two-tab switch. On the first tab, pressing pay fetches the user's state and
 * compares the account balance with the invoice amount. When the balance is enough, it builds a
 * withdraw request and opens a PIN sheet, which calls back into this sheet through PinHandler. The
 * view model then sends the PIN with that request, and its result drives the button animation, a
 * toast and a refresh of the invoice screen. The second tab hands the invoice to the gateway
 * activity and closes the sheet.
 */
package my.weltanor.onecent.ui.withdraw

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import lib.kingja.switchbutton.SwitchMultiButton
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.invoice_pay.InvoicePaymentActivity
import my.weltanor.onecent.ui.payment_gateway.PaymentGatewayActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.base.BaseBottomSheetFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.entities.WalletWithDrawRequestModel
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class PaymentMethodsBottomSheet : BaseBottomSheetFragment(), PinHandler {
    companion object {
        /**
         * The invoice travels as a Parcelable argument under the "invoice" key, which onCreateView
         * reads back; a sheet created without that key makes the cast there throw.
         */
        fun newInstance(invoice: InvoiceModel): PaymentMethodsBottomSheet {
            return PaymentMethodsBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("invoice", invoice)
                }
            }
        }
    }

    lateinit var invoice: InvoiceModel
    /**
     * Set in observeWithDraw just before the PIN sheet opens and read in onPinEntered, so a PIN
     * callback must come after a passed balance check.
     */
    private lateinit var reqModel: WalletWithDrawRequestModel

    lateinit var viewModel: PaymentsMethodsViewModel

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.payments_method_bottom_sheet, null)
        viewModel = ViewModelProvider(this).get(PaymentsMethodsViewModel::class.java)
        invoice = arguments?.getParcelable<InvoiceModel>("invoice") as InvoiceModel
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwitchMultiButton>(R.id.paymentMethods).setText("Pay by EWallet", "Pay by Internet Banking")
        // Any tab change hides the low-balance alert that observeBalance may have shown for the
        // wallet tab.
        requireView().findViewById<SwitchMultiButton>(R.id.paymentMethods).setOnSwitchListener { position, tabText ->
            Gen.hide(requireView().findViewById<LinearLayout>(R.id.chargeAlertBox))
        }


        requireView().findViewById<CircularProgressButton>(R.id.pay).setOnClickListener {
            // pay treats tab 0 as the wallet and any other tab as the payment gateway.
            pay(requireView().findViewById<SwitchMultiButton>(R.id.paymentMethods).selectedTab, invoice)
        }
    }

    private fun observeBalance(viewModel: PaymentsMethodsViewModel) {
        viewModel.getUserStates().observe(viewLifecycleOwner, Observer {
            // A null account_balance counts as 0.0; for example, a balance of 50.00 against an
            // amount of 75 gives 50.0 < 75.0, so the alert shows and no PIN is asked. Each tap
            // fetches a fresh LiveData and adds its own observer.
            if ((it.account_balance?.toDouble() ?: 0.0) < invoice.amount.toDouble()) {
                Gen.show(requireView().findViewById<LinearLayout>(R.id.chargeAlertBox))
            } else {
                observeWithDraw(invoice)
            }
        })
    }

    private fun observeWithDraw(invoice: InvoiceModel) {
        // Both currencies are fixed to MYR, and clientId is null whenever the invoice has no
        // service unit or service group.
        reqModel = WalletWithDrawRequestModel(
            amount = invoice.amount.toFloat(),
            clientId = invoice.serviceUnitDTO?.serviceGroupDTO?.merchantId,
            destinationCurrency = "MYR",
            deviceIdNumber = Gen.getSystemUniqueCode(),
            merchantOrderNo = invoice.invoiceNumber,
            providerName = invoice.serviceGroupName,
            notes = "Bill : ${invoice.serviceUnitName}",
            sourceCurrency = "MYR"
        )

        showPinDialog()
    }

    private fun showPinDialog() {
        val pinDialog = PinCodeFragmentBottomSheet.getInstance()
        pinDialog.pinHandler = this
        // Nothing is shown when this instance is already added or when there is no fragment
        // manager.
        if (!pinDialog.isAdded) {
            fragmentManager?.let { pinDialog.show(it, "dialog") }
        }
    }

    override fun onPinCanceled() {
        // Cancelling the PIN puts the pay button back to its normal state.
        requireView().findViewById<CircularProgressButton>(R.id.pay).revertAnimation()

    }

    override fun onPinEntered(pin: String) {
        // The request starts only once the button's progress animation has begun. Every result
        // reverts the button and refreshes the invoice screen, but only DONE closes the sheet, so
        // a wrong PIN leaves it open for another try.
        requireView().findViewById<CircularProgressButton>(R.id.pay).startAnimation {
            viewModel.withDraw(reqModel, pin).observe(this, Observer {
                requireView().findViewById<CircularProgressButton>(R.id.pay).revertAnimation()

                when (it) {
                    PaymentsMethodsViewModel.ResultType.DONE -> {
                        "Your invoice has been payed".toast()
                        dismiss()
                    }
                    PaymentsMethodsViewModel.ResultType.PIN_WRONG -> {
                        "PIN code not correct".toastError()
                    }
                    else -> {
                        "Error in withdraw, Please contact to support".toastError()
                    }
                }
                InvoicePaymentActivity.instance.updateInvoiceStatus()
            })
        }


    }

    fun pay(method: Int, invoice: InvoiceModel) {
        if (method == 0)
            observeBalance(viewModel)
        else {
            val intent = Intent(activity, PaymentGatewayActivity::class.java)
            intent.putExtra("invoice", invoice)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
            dismiss()
        }
    }

    override fun dismiss() {
        // Closing waits 400 ms, and any exception thrown by the framework dismiss is caught and
        // dropped.
        Handler().postDelayed({
            try {
                super.dismiss()
            } catch (e: Exception) {
                // ignore
            }
        }, 400)
    }
}
