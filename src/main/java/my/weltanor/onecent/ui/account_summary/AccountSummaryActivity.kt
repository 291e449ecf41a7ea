/*
 * Shows the balances of the user's accounts and opens transfers between them. onCreate creates the
 * view model and subscribes to its two LiveData streams. onResume asks for both balances again, so
 * the figures refresh each time the screen comes back to the front. Account balances pass through
 * showAccountSummary, and the wallet balance is written straight into its view. Each of the four
 * arrow buttons starts TransferActivity with its own TransferType.
 */
package my.weltanor.onecent.ui.account_summary

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.transfer.TransferActivity
import my.weltanor.onecent.ui.transfer.TransferType
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.entities.UserInfoState

class AccountSummaryActivity : BaseActivity() {

    var viewModel: AccountSummaryViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_summary)

        // Must come before observeVM, which does nothing while viewModel is still null.
        viewModel = ViewModelProvider(this)[AccountSummaryViewModel::class.java]
        // The observers are tied to this activity's lifecycle, so subscribing once here covers
        // every later fetch started in onResume.
        observeVM()

        findViewById<AppCompatImageView>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ewalletToRAccount).setOnClickListener {
            openTransferActivity(TransferType.TRANSFER_EWALLET_RACCOUNT)
        }

        findViewById<AppCompatImageView>(R.id.rAccountToEwallet).setOnClickListener {
            openTransferActivity(TransferType.TRANSFER_RACCOUNT_EWALLET)
        }

        findViewById<AppCompatImageView>(R.id.ewalletToPAccount).setOnClickListener {
            openTransferActivity(TransferType.TRANSFER_EWALLET_PACCOUNT)
        }

        findViewById<AppCompatImageView>(R.id.rAccountToPaccount).setOnClickListener {
            openTransferActivity(TransferType.TRANSFER_RACCOUNT_PACCOUNT)
        }

    }

    private fun openTransferActivity(type: TransferType) {
        // The transfer direction travels as the "transfer_type" extra.
        startActivity(Intent(this, TransferActivity::class.java).putExtra("transfer_type", type))
    }

    private fun observeVM() {
        // Loading turns the indicator on, and only a Success turns it off, through
        // showAccountSummary.
        viewModel?.getAccountsBalanceState?.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showAccountSummary(result.data)
                }

                is Resource.Loading -> {
                    loading(true)
                }

                is Resource.Failure.Generic -> {
                    showError(result.error)
                }

                is Resource.Failure.NetworkException -> {
                    showError(result.error)
                }

                is Resource.Failure.UnAuthorized -> {
                    showError(result.error)
                }
                else -> {}
            }
        }
        // Only a Success changes the wallet view; Loading and failures leave the previous text.
        viewModel?.getWalletBalanceState?.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // The currency prefix is joined to the balance, so "$" and 12.5 give "$12.5";
                    // null data gives "$null".
                    findViewById<TextView>(R.id.ewalletAmountTv).text = "${RegionUtil.REGION.currency}${result.data?.account_balance}"
                }
                else -> {}
            }
        }
    }

    /**
     * A null data prints "null" after the currency in all three fields.
     */
    private fun showAccountSummary(data: AccountsBalanceResModel?) {
        loading(false)
        findViewById<TextView>(R.id.raccountAmountTv).text = "${RegionUtil.REGION.currency}${data?.raccount}"
        findViewById<TextView>(R.id.paccountAmountTv).text = "${RegionUtil.REGION.currency}${data?.paccount}"
        findViewById<TextView>(R.id.vaccountAmountTv).text = "${RegionUtil.REGION.currency}${data?.vaccount}"
    }

    override fun onResume() {
        super.onResume()
        // Each call starts its own coroutine, so either LiveData may update first.
        viewModel?.getBalance()
        viewModel?.getWalletBalance()

    }

}
