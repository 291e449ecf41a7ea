/*
 * Shows one wallet transaction from a MiPayReportResponseModel passed in the intent under
 * "mipay_details". onCreate fills each text view from the model's fields and shows the reason row
 * only for longer reasons. It picks a money-in, money-out or default icon from the transaction
 * type, and the close button finishes the activity.
 */
package my.weltanor.onecent.ui.mi_pay.transaction_details

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.setVisible
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.MiPayReportResponseModel
import java.util.Locale

class MiPayTransactionDetailsActivity : BaseActivity(true) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.black)
        setContentView(R.layout.activity_mipay_transaction_details)

        // A missing extra leaves data null, and the views then show the text "null" (for example
        // "RM null") because the templates and toString render null instead of failing.
        val data = intent?.getParcelableExtra<MiPayReportResponseModel>("mipay_details")
        findViewById<TextView>(R.id.transactionStatus).text =
            data?.Status?.capitalize().toString()
        findViewById<TextView>(R.id.status).text = data?.Type.toString()
        findViewById<MyTextView>(R.id.amount).text = "RM ${data?.Amount}"
        findViewById<TextView>(R.id.transactionID).text = "${data?.TransID} "
        findViewById<TextView>(R.id.description).text =
            "${data?.Type?.capitalize(Locale.ROOT)}, ${data?.TxnDesc?.capitalize(Locale.ROOT)}"
        findViewById<TextView>(R.id.merchant).text = "${data?.Merchant?.capitalize()} "
        findViewById<TextView>(R.id.dateTime).text = "${TimeUtils.convertDateTime(data?.TransDate)} "
        // Rendered as wallet id followed by the org id in brackets, e.g. "123(45)".
        findViewById<TextView>(R.id.transactionNumber).text =
            "${data?.WalletID}(${data?.WalletOrgID})"
        findViewById<TextView>(R.id.reasonTv).text = data?.Reason.toString()
        // Reasons of two characters or fewer hide the container, and a null Reason counts as 0:
        // "Ok" hides it, "Low" shows it.
        if ((data?.Reason?.length ?: 0) > 2)
            findViewById<RelativeLayout>(R.id.reasonContainer).setVisible(true)
        else
            findViewById<RelativeLayout>(R.id.reasonContainer).setVisible(false)

        // Type is lowercased with the default locale before matching, so "TopUp" gets mp_money_in,
        // and a null or unlisted type falls through to pm_plus.
        when (data?.Type?.lowercase(Locale.getDefault())) {
            "debit-annual fees", "send money", "qrcode", "pay", "debit", "cash2bank" ->
                findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(
                    Gen.getDrawable(
                        R.drawable.mp_money_out
                    )
                )

            "credit", "refund", "reload", "cr", "receive money", "topup", "credit-load card" ->
                findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(
                    Gen.getDrawable(
                        R.drawable.mp_money_in
                    )
                )

            else ->
                findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(
                    Gen.getDrawable(
                        R.drawable.pm_plus
                    )
                )

        }
        findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            finish()
        }
    }
}
