/*
 * Shows a payment screen for the product passed in the launching intent, where the user enters or
 * scans an account number, enters an amount and confirms with a PIN. The pay button checks the
 * account field, turns on the button's loading state and opens the PIN dialog. A PIN outcome
 * either clears the loading state or builds a sale request that the view model sends. The view
 * model answers through the navigator callbacks, which close the screen on success or show an
 * alert and stop loading. The star button sends the typed account number and the product codes to
 * the view model to save as a favorite.
 */
package my.weltanor.onecent.ui.bills.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.scanner.ScannerActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixCurrencyEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.entities.VasProductModel
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class BillPaymentActivity:BaseActivity(),BillPaymentNavigator,PinHandler {



        var viewModel: BillPaymentViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_payment)
        viewModel = ViewModelProvider(this@BillPaymentActivity).get(BillPaymentViewModel::class.java)
        // Registers this activity as the receiver of the view model's callbacks. This happens
        // before any button can trigger a request.
        viewModel?.setNavigator(this)
    findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    // The safe cast leaves product null if the extra is missing or of another type. The title and
    // account field then stay blank, and later requests carry null product fields.
    product = intent.getParcelableExtra<Parcelable>("product") as? VasProductModel
        findViewById<MyTextView>(R.id.productTitle).text = product?.prodDesc
        findViewById<TextInputEditText>(R.id.accountNumber).setText(product?.accountNumber ?: "")

        findViewById<CustomButton>(R.id.payBTN).setOnClickListener { pay() }
        findViewById<ImageButton>(R.id.scan).setOnClickListener {

            // The scanned value comes back in onActivityResult under this same request code.
            startActivityForResult(Intent(mActivity, ScannerActivity::class.java),Gen.QRREADER_REQUEST_CODE)

        }
    findViewById<ImageButton>(R.id.addFavorite).setOnClickListener {
        // The favorite uses the text currently in the field, not the product's stored account
        // number. An empty field is rejected in the view model through onAccountNumberEmpty.
        viewModel?.addFavorite(FavoritesBillModel(
            findViewById<TextInputEditText>(R.id.accountNumber).text.toString(),
            product?.prodCode,
            product?.prodSubCode,
            product?.prodDesc
        ))
    }

    }

    private var product:VasProductModel? = null
    private fun pay()
    {

        // Only the account number is checked here; the amount and bill ID go to the PIN step
        // unchecked.
        if(findViewById<TextInputEditText>(R.id.accountNumber).text?.isEmpty() == true)
        {
            findViewById<TextInputEditText>(R.id.accountNumber).error = "Please enter account number"
            return
        }
        // Loading stays on until onPinCanceled, onError, or the success path closes the screen.
        findViewById<CustomButton>(R.id.payBTN).showLoading(true)

        // The result arrives through onPinEntered or onPinCanceled.
        showPinDialog()

    }

    override fun onPinCanceled() {
        findViewById<CustomButton>(R.id.payBTN).showLoading(false)
        toastError(getString(R.string.canceled))
    }

    override fun onPinEntered(pin: String) {


        // The field text may hold a prefix and separators. The digit filter below strips them, so
        // "$1,234.50" becomes "123450".
        val ammount = findViewById<PrefixCurrencyEditText>(R.id.payAmount).text.toString()

        findViewById<CustomButton>(R.id.payBTN).showLoading(true)
        // The product sub code falls back to an empty string, while the other product fields are
        // passed as they are, possibly null.
        viewModel?.payVAS(DoSaleRequestModel(
            "0",
            findViewById<TextInputEditText>(R.id.accountNumber).text.toString(),
            "604710003008828",
            product?.prodCode,
            product?.prodDesc,
            product?.prodSubCode?:"",
            "",
            findViewById<TextInputEditText>(R.id.billId).text.toString(),
            transactionAmount = ammount.filter { it.isDigit() }
        ),pin)
    }

    override fun onBillPaid() {
        toast(getString(R.string.bill_paid))
        // The screen closes only after the view model has confirmed the payment.
        onBackPressed()
    }

    override fun onAccountNumberEmpty() {
        findViewById<TextInputEditText>(R.id.accountNumber).error = getString(R.string.account_number_mand)
    }

      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only scanner results are handled, and a cancelled scan leaves the account field
        // unchanged.
        if (requestCode == Gen.QRREADER_REQUEST_CODE )
        {
            if (resultCode == Activity.RESULT_OK ) {
                findViewById<TextInputEditText>(R.id.accountNumber).setText(data?.getStringExtra("text"))
            }
        }
    }

    override fun onFavoritesAdded() {
        toast(getString(R.string.bills_added_to_favlist))
    // The star turns gold only after the server confirms; nothing on this screen resets it.
    findViewById<ImageButton>(R.id.addFavorite).setImageResource(R.drawable.ic_star_gold_fill)

    }
    override fun onError(msg: String?) {
        // A null message falls back to the connection error text. Stopping the loader lets the
        // user try again.
        AppUtils.showAlert(mActivity,null,msg?:getString(R.string.connection_error),true)


        findViewById<CustomButton>(R.id.payBTN).showLoading(false)
    }
}
