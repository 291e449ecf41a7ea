/*
 * Runs the payment screen for one value-added service product passed in through the intent. It
 * shows either a fixed price list or a free amount field, depending on how many sub products the
 * product has. Tapping a price stores its sub code and fills the amount. Tapping pay optionally
 * confirms the service fee, then opens a PIN sheet; the PIN, form fields and chosen sub code
 * become a sale request for the view model. The result LiveData is observed to show an error or
 * open the receipt deep link, and the contacts button requests permission through Dexter before
 * starting a picker whose number fills the account field.
 */
package my.weltanor.onecent.ui.vas_payment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.contacts.SelectContactsActivity
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixCurrencyEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.NVasProductModel
import my.weltanor.onecent.utils.entities.NVasSubProductModel
import my.weltanor.onecent.utils.entities.PayVasResponseModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.roundOff
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.toastError

class VASPaymentActivity : BaseActivity(),
    VasPriceListAdapter.OnItemClick, PinHandler, PermissionListener {
    /**
     * Matched in onActivityResult to recognise the contact picker's reply.
     */
    private val CONTACT_REQ_CODE = 1000
    /**
     * Set only in onCreate when the product's fee is above zero, and decides whether pay first
     * shows the confirmation dialog.
     */
    private var hasServiceCharge = false
    /**
     * Kept so openPIN can dismiss it; stays null when there is no fee.
     */
    private var confirmServiceChargeDialog: BaseDialog? = null
    private lateinit var product:NVasProductModel
    /**
     * Empty until a price is tapped; onPinEntered then falls back to the first sub product's code.
     */
    var productSubCode:String=""
    private lateinit var viewModel: VASPaymentViewModel


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vas_payment)
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        viewModel = ViewModelProvider(this).get(VASPaymentViewModel::class.java)
        observeViewModel()
        // Throws if the caller passed no product under this key, so the screen cannot open without
        // one.
        product = intent.getParcelableExtra("vas_item")!!
        // Every "+6" is removed from a prefilled phone, so "+6012" becomes "012".
        findViewById<MyEditText>(R.id.accountNumber).setText((intent.getStringExtra("phone") ?: "").replace("+6", ""))
        val isDomestic = product.domestic == false
        // Sub codes must parse as Long or this throws; sorting is numeric, so codes "10" and "2"
        // come out as 2 then 10.
        val arrangeList = product.products?.sortedBy { it.prodSubCode.toLong() }
        var adapter =
            VasPriceListAdapter(arrangeList, isDomestic, product.prodCurrencyCode ?: "")
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.priceList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.priceList).adapter = adapter
        adapter.itemClick = this
        findViewById<ImageView>(R.id.icon).load(product.url)
        findViewById<MyTextView>(R.id.serviceFee).show(false)
        product.onecentServiceFee?.let {
            // A fee of zero or less keeps the note hidden and skips the confirmation dialog on
            // pay.
            if(it>0.0) {
                hasServiceCharge = true
                findViewById<MyTextView>(R.id.serviceFee).show(true)
                findViewById<MyTextView>(R.id.serviceFee).text =
                    "*RM" + roundOff(it.toFloat()) +
                            " service fee will be deducted from your wallet."
            }
        }
        // Only the first eight characters of the description are used as the title; shorter ones
        // are shown whole.
        findViewById<MyTextView>(R.id.pageTitle).text = product.prodDesc.take(8)
        if (product.category == "prepaids") {
            findViewById<MyTextView>(R.id.accNumberTitle).text = "Phone Number"
            findViewById<MyEditText>(R.id.accountNumber).setHint("Phone Number")
            findViewById<ImageButton>(R.id.contacts).visibility = View.VISIBLE
            findViewById<View>(R.id.contactsLabel).visibility = View.VISIBLE
        } else {
            findViewById<MyTextView>(R.id.accNumberTitle).text = "Account ID/Number"
            findViewById<MyEditText>(R.id.accountNumber).setHint("Account ID/Number")
            findViewById<ImageButton>(R.id.contacts).visibility = View.GONE
            findViewById<View>(R.id.contactsLabel).visibility = View.GONE
        }

        // One or no sub product means the user types the amount and a bill ID; more means the
        // amount is locked and filled from the tapped price. A null list leaves the layout's
        // defaults.
        product.products?.let {
            if (it.size <= 1) {
                findViewById<PrefixCurrencyEditText>(R.id.amountEdt).isEnabled = true
                findViewById<RecyclerView>(R.id.priceList).visibility = View.GONE
                findViewById<MyEditText>(R.id.billID).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.billIDTitle).visibility = View.VISIBLE
            } else {
                findViewById<PrefixCurrencyEditText>(R.id.amountEdt).isEnabled = false
                findViewById<RecyclerView>(R.id.priceList).visibility = View.VISIBLE
                findViewById<MyEditText>(R.id.billID).visibility = View.GONE
                findViewById<MyTextView>(R.id.billIDTitle).visibility = View.GONE
            }
        }

        findViewById<CustomButton>(R.id.payTheBill).setOnClickListener {
            if (hasServiceCharge) {
                // Only the right-hand button is wired here, and it leads on to the PIN sheet.
                confirmServiceChargeDialog = BaseDialog(this, "service fee will be deducted from your wallet.", getString(R.string.cancel), getString(R.string.ok_i_got_it)).apply {
                    setRightClickEvent {
                        openPIN()
                    }
                }
                confirmServiceChargeDialog?.show()
            } else
                openPIN()
        }

        findViewById<ImageButton>(R.id.contacts).setOnClickListener {
            openContactsPicker()
        }
    }

    private fun openContactsPicker() {
        // The outcome comes back through this activity's PermissionListener methods, and only a
        // grant starts the picker.
        Dexter.withContext(this)
            .withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(this)
            .check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Strips "+6" the same way as the intent extra; missing data or a missing phone
                // extra sets null text.
                CONTACT_REQ_CODE -> findViewById<MyEditText>(R.id.accountNumber).setText((data?.getStringExtra("phone"))?.replace("+6",""))
            }
        }
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        val intent = Intent(mActivity, SelectContactsActivity::class.java)
        startActivityForResult(intent, CONTACT_REQ_CODE)
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
        toastError(getString(R.string.needs_contact_permission))
        // Continuing the request lets the system permission dialog still appear after the toast.
        token?.continuePermissionRequest()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        toastError(getString(R.string.needs_contact_permission))
    }

    fun openPIN() {
        // Closes the fee dialog when that was the path here; the safe call does nothing when it is
        // null.
        confirmServiceChargeDialog?.dismiss()
        val pinCodeFragment = PinCodeFragmentBottomSheet.getInstance()
        pinCodeFragment.pinHandler = this
        pinCodeFragment.run {
            // Skips show when this instance is already added to a fragment manager.
            if (!pinCodeFragment.isAdded)
                show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
        }
    }

    override fun onPinCanceled() {
    }

    override fun onPinEntered(pin: String) {
        val accountId = findViewById<MyEditText>(R.id.accountNumber).text.toString()
        // Dots are dropped and then every non-digit, so a shown "1,234.50" is sent as "123450".
        val amount = findViewById<PrefixCurrencyEditText>(R.id.amountEdt).text.toString().replace(".","")
        val billId = findViewById<MyEditText>(R.id.billID).text.toString()
        // Without a tapped price, the first sub product's code is sent. If the product has no sub
        // products (or an empty list, as cash-out has), it is null.
        val sales = DoSaleRequestModel(
            "0",
            accountId,
            "",
            product.prodCode,
            product.prodDesc,
            if(productSubCode.isNotEmpty())
                productSubCode else product.products?.getOrNull(0)?.prodSubCode,
            "",
            billId,
            transactionAmount = amount.filter { it.isDigit() })
        // The outcome arrives later through payResult, handled in observeViewModel.
        viewModel.payVas(pin,sales)
    }

    override fun onClick(item: NVasSubProductModel?) {
        // A null item clears the sub code, so the sale falls back to the first sub product.
        findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText(item?.rrpamt)
        productSubCode = item?.prodSubCode ?: ""
    }

    private fun observeViewModel() {
        // Observed with this activity as owner, so updates stop once it is destroyed.
        viewModel.payResult.observe(this) { it ->
            when(it) {
                is Success -> {
                    // The data is cast to PayVasResponseModel, and any other type throws here.
                    successAlert((it.data as PayVasResponseModel).trackingNumber)
                    loading(false)
                }
                is ErrorIn -> {
                    // The activity stays open after an error, with the form as it was.
                    AppUtils.showAlert(mActivity, null, it.message, true)
                    loading(false)
                }
                is Loading -> loading(true)
            }
        }
    }

    /**
     * Hands the tracking number to a receipt deep link opened through ACTION_VIEW. It then
     * finishes, so back does not return to the paid form.
     */
    private fun successAlert(trackingID: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(Gen.getReceiptDeepLink(trackingID))
        }
        startActivity(intent)
        finish()
    }
}
