/*
 * Screen for topping up a mobile number from the wallet balance. The user picks an operator from a
 * horizontally snapping list and picks one of its plans, then enters a number or picks one from
 * contacts. Pressing pay checks the number and balance, builds the amount strings and asks for a
 * PIN. The PIN callback starts the button animation and hands a sale request to
 * MobileReloadViewModel. That view model reports back through onError or onSuccess, and the
 * balance arrives through LiveData observed here.
 */
package my.weltanor.onecent.ui.mobile_topup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import lib.kingja.switchbutton.SwitchMultiButton
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.contacts.SelectContactsActivity
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.SampleData
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.StartSnapHelper
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.OperatorEntity
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class MobileReloadActivity : BaseActivity(), MobileReloadNavigator, OperatorsAdapter.ClickHandler, PinHandler,
    PermissionListener {

    /**
     * Nullable, so every use goes through a safe call; it is assigned once in onCreate before any
     * listener can fire.
     */
    var viewModel: MobileReloadViewModel? = null
    private val CONTACT_REQ_CODE = 1000
    /**
     * Stays 0.0 until the first balance result arrives, so the pay check rejects every plan with a
     * positive amount until then.
     */
    var walletBalance: Double = 0.0
    /**
     * Set to the first operator in onCreate, then replaced by scrolling or by a tap through
     * onOperatorSelect.
     */
    lateinit var selectedOperator: OperatorEntity
    /**
     * Digits of the chosen plan, rebuilt on each valid pay press; onPinEntered reads it, so the
     * pay press must come first.
     */
    private lateinit var originalAmount: StringBuilder
    private lateinit var formattedAmount: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_reload_activity)
        viewModel = ViewModelProvider(this).get(MobileReloadViewModel::class.java)
        viewModel?.navigator = this
        // The list is built from a fresh SampleData.getOperators() call, and the scroll listener
        // below indexes a separate call, so both calls must return operators in the same order.
        var adapter = OperatorsAdapter(SampleData.getOperators() as MutableList<OperatorEntity>)
        adapter.clickHandler = this
        var snapHelper = StartSnapHelper()
        val grid = findViewById<RecyclerView>(R.id.operatorsGrid)
        snapHelper.attachToRecyclerView(grid)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        grid.layoutManager = manager
        grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Tracks whichever operator is first visible while the list moves, but the plan
                // buttons and name refresh only when scrolling stops.
                selectedOperator = SampleData.getOperators()[manager.findFirstVisibleItemPosition()]
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<SwitchMultiButton>(R.id.plans).setText(*selectedOperator.plans.toTypedArray())
                    findViewById<MyTextView>(R.id.operatorName).text = selectedOperator.name
                }
            }
        })
        grid.adapter = adapter


        // Shows the first operator's plans and name before any scroll, matching the initial
        // selectedOperator.
        findViewById<SwitchMultiButton>(R.id.plans)
            .setText(*SampleData.getOperators()[0].plans.toTypedArray())
        selectedOperator = SampleData.getOperators()[0]
        findViewById<MyTextView>(R.id.operatorName).text = SampleData.getOperators()[0].name

        findViewById<CircularProgressButton>(R.id.pay).setOnClickListener {
            if (findViewById<TextInputEditText>(R.id.phoneNumber).text.toString().length < 8) {
                findViewById<TextInputEditText>(R.id.phoneNumber).error =
                    getString(R.string.mobile_is_not_valid)
                return@setOnClickListener
            } else {
                // All digit runs in the plan label are joined, so "RM10" gives "10" and "RM5.50"
                // gives "550".
                val regex = Regex("\\d+")
                val matchResults = regex.findAll(
                    selectedOperator.plans[findViewById<SwitchMultiButton>(R.id.plans).selectedTab]
                )
                originalAmount = StringBuilder()
                matchResults.forEach {
                    originalAmount.append(it.value)
                }
                // Compares the balance against the whole amount before the cents suffix is added,
                // so a balance of 9.99 blocks a "10" plan.
                if (walletBalance < originalAmount.toString().toInt()){
                    toastError(getString(R.string.balance_is_not_enough))
                    return@setOnClickListener
                }
                // Amount in cents, left-padded with zeros to 8 digits
                originalAmount.append("00")
                // For "10": "1000" needs four zeros, giving "00001000".
                var zeros = "0".repeat(8 - originalAmount.length)
                formattedAmount = zeros + originalAmount.toString()
                showPinDialog()
            }
        }

        // Runs once here and again in onResume, and each call observes a new LiveData tied to this
        // activity's lifecycle.
        observeBalance()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }


        findViewById<ImageButton>(R.id.contacts).setOnClickListener {
            openContactsPicker()
        }

    }
    private fun openContactsPicker() {
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(this)
            .check()
    }


    /**
     * Only a successful result for the contacts request code fills the phone field with the
     * picker's "phone" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CONTACT_REQ_CODE -> {
                    findViewById<TextInputEditText>(R.id.phoneNumber).setText(
                        data?.getStringExtra("phone")
                    )
                }
            }
        }
    }

    override fun onPinCanceled() {
        findViewById<CircularProgressButton>(R.id.pay).revertAnimation()
    }

    /**
     * The sale request is sent from the animation callback, and onError or onSuccess later reverts
     * the button.
     */
    override fun onPinEntered(pin: String) {
        findViewById<CircularProgressButton>(R.id.pay).startAnimation {
            observeDoSale(formattedAmount, originalAmount.toString(), pin)
        }
    }

    /**
     * The "0", the fixed digit string and the two empty strings are passed as they stand; the
     * amount is the zero-padded cents value and transactionAmount the plain digit string.
     */
    private fun observeDoSale(amount: String, originalAmount: String, pin: String) {
        viewModel?.payVAS(
            DoSaleRequestModel(
                "0",
                findViewById<TextInputEditText>(R.id.phoneNumber).text.toString(),
                "604710003008828",
                selectedOperator.productCode,
                selectedOperator.name,
                amount,
                "",
                "",
                transactionAmount = originalAmount
            ),
            pin
        )

    }

    override fun onResume() {
        super.onResume()
        observeBalance()
    }

    private fun observeBalance() {
        viewModel?.getUserStates()?.observe(this, Observer {
            it?.let {
                // A null balance becomes 0.0, which blocks any positive plan at pay time.
                walletBalance = it.account_balance?.toDouble() ?: 0.0
                findViewById<MyTextView>(R.id.balance)?.text = getString(R.string.available_balance) + " RM" +
                        "${it.account_balance?.let { it1 -> amountFormat(it1) }}"

            }
        })
    }

    override fun onOperatorSelect(operator: OperatorEntity) {
        findViewById<SwitchMultiButton>(R.id.plans).setText(*operator.plans.toTypedArray())
        selectedOperator = operator
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // Uses the same value as CONTACT_REQ_CODE, which onActivityResult matches on.
        startActivityForResult(Intent(mActivity, SelectContactsActivity::class.java), 1000)
    }

    /**
     * Shows the error, then lets Dexter go on and ask the system for the permission.
     */
    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        toastError(getString(R.string.needs_contact_permission))
        token?.continuePermissionRequest()

    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        toastError(getString(R.string.needs_contact_permission))

    }

    /**
     * A null message only stops the animation, with no toast.
     */
    override fun onError(msg: String?) {
        findViewById<CircularProgressButton>(R.id.pay).revertAnimation()
        if (msg != null) {
            toastError(msg)
        }

    }

    override fun onSuccess() {
        findViewById<CircularProgressButton>(R.id.pay).revertAnimation()
        toast(getString(R.string.transaction_succeeded))
        // The toast stays visible for a moment before the screen closes.
        finishAfterWhile(1000)
    }

}
