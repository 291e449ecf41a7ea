/*
 * Binds each InvoiceModel to one list row and forwards pay-button taps to an InvoiceClickItem. The
 * item list is fixed at construction, so the activity replaces the whole adapter to show new data.
 * Each bind fills every text field and then uses the status to choose a paid row or an unpaid row.
 * A paid row gets a green label, no pay button, and extra description lines. An unpaid row gets an
 * orange label and a visible pay button.
 */
package my.weltanor.onecent.ui.invoices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.LabelViewRelative
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.InvoiceModel

class InvoicesListAdapter(private val items: List<InvoiceModel>) :
    RecyclerView.Adapter<InvoicesListAdapter.Holder>() {

    /**
     * This must be assigned before any pay button is tapped, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var invoiceClickHandler: InvoiceClickItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.invoice_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val item = items[position]

        holder.apply {
            amount.text = "${RegionUtil.REGION.currency} ${item.amount}"
            // Uses the invoice type title when present and otherwise the service group name, which
            // stays null if the service unit or group is missing.
            invoiceType.text =
                item.invoiceTypeTitle ?: item.serviceUnitDTO?.serviceGroupDTO?.name

            // The description is reset on every bind, so the lines appended in the paid branch do
            // not pile up when a holder is reused.
            description.text = "Description : ${item.description}"
            billingNumber.text = "Billing number : ${item.invoiceNumber}"
            invoiceDate.text = "Issue Date : ${item.invoiceDate}"
            // With no payment date the row reads "Due Date : " plus invoiceDueDate, and with one
            // it reads "Pay Date : " plus paymentDate.
            invoiceOverDueDate.text =
                "${if (item.paymentDate == null) "Due Date : " else "Pay Date : "}${if (item.paymentDate == null) item.invoiceDueDate else item.paymentDate}"

            payBTN.setOnClickListener {
                invoiceClickHandler.onInvoiceSelect(items[position])
            }

            invoiceStatus.setLabelText(items[position].invoiceStatus)
            // Only the exact text "PAID" counts as paid, and any other status, including null,
            // takes the unpaid branch.
            if(items[position].invoiceStatus == "PAID") {
                titleText.text = Gen.getStringRes(R.string.payment_info)
                invoiceStatus.setLabelBackgroundColor(Gen.getColorRes(R.color.greenBTN))


                // Visibility is set in both branches because recycled holders would otherwise keep
                // the previous row's button state.
                payBTN.visibility = View.GONE

                description.append(
                    "" +
                            "\nReference number : ${item.referenceNumber}"
                )


                // The channel line is added only when a channel is present.
                if(item.channel != null)
                    description.append(
                        "" +
                                "\nChannel : ${item.channel}"
                    )




            } else {
                titleText.text = Gen.getStringRes(R.string.details)
                invoiceStatus.setLabelBackgroundColor(Gen.getColorRes(R.color.orange))

                payBTN.visibility = View.VISIBLE

            }
        }


    }
    override fun getItemCount() = items.size

    /**
     * Each view is looked up once when the holder is created, and onBindViewHolder then reuses
     * these fields.
     */
    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val amount: MyTextView = view.findViewById(R.id.amount)
        val invoiceType: MyTextView = view.findViewById(R.id.invoiceType)
        val titleText: MyTextView = view.findViewById(R.id.titleText)
        val description: MyTextView = view.findViewById(R.id.description)
        val billingNumber: MyTextView = view.findViewById(R.id.billingNumber)
        val invoiceDate: MyTextView = view.findViewById(R.id.invoiceDate)
        val invoiceOverDueDate: MyTextView = view.findViewById(R.id.invoiceOverDueDate)
        val invoiceStatus: LabelViewRelative = view.findViewById(R.id.invoiceStatus)
        val payBTN: MyButton = view.findViewById(R.id.payBTN)
    }

    interface InvoiceClickItem {
        fun onInvoiceSelect(invoice: InvoiceModel)
    }
}
