/*
 * Shows the merchant details read from a scanned mini-merchant QR entity and takes a payment in
 * three steps: a confirm dialog, a PIN sheet, then a view-model pay call. The pay button uses the
 * entity's own price, or first copies the typed amount into the entity. If the amount is not zero,
 * it opens MiniMerchantPaymentConfirmDialog with this activity as its handler. onConfirm opens the
 * PIN sheet, and onPinEntered passes the PIN, amount, encrypted string and note to
 * MiniMerchantPayViewModel. The payResponse observer toggles the loading state, and on success
 * with a tracking number it opens the receipt link and closes the screen.
 */
package my.weltanor.onecent.ui.mini_merchant

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.send_request_confirm.SendRequestMoneyConfirmDialog
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixCurrencyEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.MiniMerchantPayResponseModel
import my.weltanor.onecent.utils.entities.MiniMerchantQrReadEntity
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success

class MiniMerchantPaymentActivity : BaseActivity(), PinHandler,
    MiniMerchantPaymentConfirmDialog.TransferConfirm {

    /**
     * Entity from the "vas_item" intent extra, shared with the confirm dialog; when the amount is
     * keyed in, its priceAmount is overwritten from the input field.
     */
    private lateinit var data: MiniMerchantQrReadEntity

    /**
     * True when the QR entity carries a product ID, so its own price is paid; false makes the pay
     * button read the typed amount instead.
     */
    private var amountPredefined = true


    var viewModel: MiniMerchantPayViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_merchant_payment)

        findViewById<ImageButton>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        viewModel = ViewModelProvider(this)[MiniMerchantPayViewModel::class.java]

        observeViewModel()

        // The non-null assertion makes the activity throw at start if the extra is missing.
        data = intent.getParcelableExtra("vas_item")!!

        findViewById<MyTextView>(R.id.merchantID).text = data.merchantID
        findViewById<MyTextView>(R.id.merchantName).text = data.merchantName
        findViewById<MyTextView>(R.id.productID).text = data.productId
        findViewById<MyTextView>(R.id.referralID).text = data.referralID
        findViewById<MyTextView>(R.id.preDefinedAmount).text = "RM${data.priceAmount}"

        // A missing product ID shows the amount input and hides the price, product and referral
        // rows; any product ID shows those rows and pays the QR's price.
        if(data.productId == null) {
            findViewById<LinearLayout>(R.id.keyInAmount).isVisible = true
            findViewById<LinearLayout>(R.id.containerPreDefinedAmount).isVisible = false
            findViewById<LinearLayout>(R.id.containerPID).isVisible = false
            findViewById<LinearLayout>(R.id.containerReferral).isVisible = false
            amountPredefined = false
        } else {
            amountPredefined = true
            findViewById<LinearLayout>(R.id.keyInAmount).isVisible = false
            findViewById<LinearLayout>(R.id.containerPreDefinedAmount).isVisible = true
            findViewById<LinearLayout>(R.id.containerPID).isVisible = true
            findViewById<LinearLayout>(R.id.containerReferral).isVisible = true
        }

        findViewById<CustomButton>(R.id.pay).setOnClickListener {
            if(!amountPredefined) {
                // Writes into the shared entity, so the dialog and the later pay call both see the
                // typed value; for example, " 12.50 " is stored as "12.50".
                data.priceAmount = findViewById<PrefixCurrencyEditText>(R.id.sendAmount).text.toString().trim()
            }

            // The check compares exact strings: only "0", "0.00" or null stop here with an alert.
            if(data.priceAmount == "0" || data.priceAmount == "0.00" || data.priceAmount == null) {
                AppUtils.showAlert(mActivity, null, "Amount is Empty" , true)
            } else {
                // The dialog is one shared companion instance, so its data and handler are
                // reassigned on every press before it is shown.
                MiniMerchantPaymentConfirmDialog.instance.apply {
                    this.data = this@MiniMerchantPaymentActivity.data
                    confirmHandler = this@MiniMerchantPaymentActivity
                }.also { dialog ->
                    if (!dialog.isAdded && !dialog.isVisible) {
                        try {
                            dialog.show(
                                supportFragmentManager,
                                SendRequestMoneyConfirmDialog.tag
                            )
                        } catch (e: Exception) {
                            // Failure to show the dialog is ignored.
                        }
                    }
                }
            }

        }
    }

    /**
     * Reuses the sheet's shared instance, sets this activity as its PIN handler, and shows the
     * sheet only if it is not already added.
     */
    private fun openPIN() {
        PinCodeFragmentBottomSheet.instance.apply {
            pinHandler = this@MiniMerchantPaymentActivity
        }.also {pin->
            if (!pin.isAdded) {
                pin.show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
            }
        }
    }

    /**
     * priceAmount now holds either the QR price or the typed amount; the note is read from the
     * field at the moment the PIN arrives.
     */
    override fun onPinEntered(pin: String) {
        viewModel?.pay(pin, amount = data.priceAmount, encryptedString = data.encryptedString, userNote = findViewById<MyEditText>(R.id.note).text.toString())
    }

    private fun observeViewModel() {
        // Success and error both clear the loading state on the screen and on the pay button, and
        // Loading sets both; other response types are ignored.
        viewModel?.payResponse?.observe(this) { response ->
            when (response) {
                is Success -> {
                    // A response body of another type gives a null tracking number, so no receipt
                    // opens.
                    successAlert((response.data as? MiniMerchantPayResponseModel)?.trackingNumber)
                    loading(false)
                    findViewById<CustomButton>(R.id.pay).showLoading(showLoading = false)
                }

                is ErrorIn -> {
                    AppUtils.showAlert(mActivity, null, response.message , true)
                    loading(false)
                    findViewById<CustomButton>(R.id.pay).showLoading(showLoading = false)
                }

                is Loading -> {
                    loading(true)
                    findViewById<CustomButton>(R.id.pay).showLoading(showLoading = true)
                }

                else -> {}
            }
        }
    }

    /**
     * With a tracking number, this opens the receipt deep link through ACTION_VIEW and finishes
     * the activity; with null, nothing happens and the screen stays open.
     */
    private fun successAlert(trackingID: String?) {
        trackingID?.let {
            val logBrowser = Intent(Intent.ACTION_VIEW)
            logBrowser.data = Uri.parse(Gen.getReceiptDeepLink(it,true))
            startActivity(logBrowser)
            finish()

        }
    }

    override fun onPinCanceled() {

    }

    /**
     * Called by the confirm dialog after its checkbox is ticked, and moves on to the PIN step.
     */
    override fun onConfirm() {
        openPIN()
    }
}
