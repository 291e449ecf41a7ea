/*
 * Collects a top-up amount, checks it, and asks WalletViewModel to charge it. The activity
 * registers itself as the model's navigator, so results come back through onSuccess, which opens
 * the returned URL and closes the screen after a delay, or through onError, which shows a toast.
 * The deposit type read from the intent sets the heading, decides whether the cap row is shown,
 * and decides whether the cap is enforced at all.
 */
package my.weltanor.onecent.ui.wallets

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_wallet_charge.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.hide
import my.weltanor.onecent.utils.round
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.users.UserProvider

class AddMoneyTopUpWalletActivity : BaseActivity(true), AddMoneyNavigator {
    /**
     * Set in onCreate before any click can reach charge; defaults to DEPOSIT when the extra is
     * missing or not this enum.
     */
    lateinit var topupType: TopupDepositType
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_charge)

        val model = ViewModelProvider(this).get(WalletViewModel::class.java)
        // Has to happen before any chargeWallet call, or the results have nowhere to go.
        model.setNavigator(this)
        topupType = intent.getSerializableExtra("topup_type") as? TopupDepositType
            ?: TopupDepositType.DEPOSIT

        // Room left under the wallet balance cap
        val val_max = 1500.0
        val current_bal = UserProvider.getUser()?.balance ?: 0.0
        // Example: a balance of 1200.0 leaves 300.0; with no user the full 1500.0 is left; a
        // balance above the cap gives a negative value.
        val remain_bal = (val_max-current_bal).round(2)

        chargeBTN.setOnClickListener {
            // Checks run in order (zero, below minimum, above remaining room), and only the first
            // one that fails shows a message.
            if (amountEdt.cleanDoubleValue == 0.0) {
                amountEdt.error = getString(R.string.amount_mandatory)
            } else if (amountEdt.cleanDoubleValue < Gen.MIN_WALLET_TOPUP) {
                toastError(getString(R.string.min_topup).format("10"))
            } else if (amountEdt.cleanDoubleValue>remain_bal){
                // Only the plain wallet deposit is capped. With 300.0 left, an amount of 500.0 is
                // charged for DEPOSIT_RACCOUNT but rejected with a toast for DEPOSIT.
                if (topupType == TopupDepositType.DEPOSIT_RACCOUNT || topupType == TopupDepositType.DEPOSIT_PACCOUNT){
                    charge(model, amountEdt.cleanDoubleValue)
                }else{
                    toastError(getString(R.string.max_amount_topup).format(remain_bal.toString()))
                }
            } else {
                charge(model, amountEdt.cleanDoubleValue)
            }

        }

        // With no room left, the maximum field keeps its layout text.
        if (remain_bal > 0) {
            maximum.text = getString(R.string.topup_max) + remain_bal

        }
        when (topupType) {
            TopupDepositType.DEPOSIT -> {
                findViewById<TextView>(R.id.topupTypeTv).text = "Top up E-Wallet"
                maximum.show()
                maximumTitle.show()
            }
            TopupDepositType.DEPOSIT_RACCOUNT -> {
                findViewById<TextView>(R.id.topupTypeTv).text = "Top up R-Account"
                maximum.hide()
                maximumTitle.hide()
            }
            TopupDepositType.DEPOSIT_PACCOUNT -> {
                findViewById<TextView>(R.id.topupTypeTv).text = "Top up P-Account"
                maximum.hide()
                maximumTitle.hide()
            }
        }
    }

    private fun charge(
        viewModel: WalletViewModel,
        amount: Double
    ) {
        // The button shows loading while the request runs; the answer arrives later through
        // onSuccess or onError.
        chargeBTN.showLoading(true)
        viewModel.chargeWallet(amount,topupType)
    }

    override fun onSuccess(url: String?) {
        Gen.openURL(mActivity, url)
        // The screen closes 3000 ms after handing the URL to Gen.openURL.
        finishAfterWhile(this, 3000)
    }

    override fun onError(msg: String?) {
        // A null message, from a thrown error or a missing description, falls back to the
        // connection error text.
        toastError(msg ?: getString(R.string.connection_error))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }
}
