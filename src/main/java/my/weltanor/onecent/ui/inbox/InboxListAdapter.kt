/*
 * Renders inbox entries as rows: shows the other party, the date, the amount with the region
 * currency, and a coloured label chosen by the entry's reason. Clicking a pending request that
 * someone else sent you opens an approve/reject panel. Clicking any other row goes to
 * onItemSelect. The approve and reject buttons report to manageRequestMoney. Both callbacks are
 * optional, so each is checked with isInitialized before use.
 */
package my.weltanor.onecent.ui.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.Gen.Companion.getAvatarURL
import my.weltanor.onecent.utils.base.Gen.Companion.getColorRes
import my.weltanor.onecent.utils.base.Gen.Companion.getStringRes
import my.weltanor.onecent.utils.base.Gen.Companion.toggle
import my.weltanor.onecent.utils.base.Gen.Companion.vasIconURL
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.TransActionReason
import my.weltanor.onecent.utils.users.UserProvider

class InboxListAdapter : RecyclerView.Adapter<InboxListAdapter.Holder>() {

    lateinit var onItemSelect: OnClick
    lateinit var manageRequestMoney: ManageRequestContract

    interface OnClick {
        fun onItemSelect(item: NotificationResponseModel)
    }

    /**
     * Each position in the list maps directly to an index here. The list is replaced as a whole
     * rather than edited in place.
     */
    var items = listOf<NotificationResponseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.inbox_list_item, parent, false)

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val model = items[position]
        // The destination side is the default. If the current user's wallet is not the origin
        // wallet, the origin side is shown instead. For example, with user "a", origin "b" and
        // destination "a", the row shows "b". With no user logged in, the origin side is also
        // shown.
        var userName = model.destinationWalletName
        var name = model.destinationName
        // createdDate is in seconds, so it is multiplied by 1000 to get the milliseconds the
        // formatter expects.
        val date = Gen.dateTimeByUnixTime(model.createdDate.toLong()*1000, "dd MMM yyyy")

        if (UserProvider.getUser()?.walletName != model.originWalletName){
            userName = model.originWalletName
            name = model.originName
        }

        val avatarUrl = userName.getAvatarURL()
        log(model.reason, "avatar_image")
        holder.avatar.load(avatarUrl, false, UserProvider.getUser()?.accessToken)
        holder.name.text = name
        holder.date.text = date
        // Because the amount is set fresh on every bind, the currency prefix added below is
        // applied only once per row, even when views are recycled.
        holder.amount.text = model.amount

        holder.note.text = model.note

        val currency: String = RegionUtil.REGION.currency ?: ""

        var note = ""
        // CASH_BACK and TOPUP keep this green. A reason matching none of the branches also keeps
        // green, but its note stays empty.
        var noteTextColor: Int = R.color.rightGreen.getColorRes()

        if (model.reason == TransActionReason.SEND_MONEY_SENDER.name){
            note = R.string.you_sent.getStringRes()
            noteTextColor = R.color.orange.getColorRes()
        }
        else if (model.reason == TransActionReason.WITHDRAW.name || model.reason == TransActionReason.WITHDRAW_VAS.name){
            note = R.string.you_paid.getStringRes()
            noteTextColor = R.color.orange.getColorRes()
            // Withdraw rows replace the counterparty avatar loaded above with an icon keyed by the
            // displayed name.
            holder.avatar.load(name.vasIconURL(), false, UserProvider.getUser()?.accessToken)
        }
        else if (model.reason == TransActionReason.CASH_BACK.name){
            note = R.string.you_got_gift.getStringRes()
        }
        else if (model.reason == TransActionReason.TOPUP.name){
            note = R.string.you_increased_balance.getStringRes()
        }
        else if (model.reason == TransActionReason.REQUEST_MONEY.name){
            noteTextColor = R.color.orange.getColorRes()

            // If requestMoney is null, the note stays empty. The status checks run first. The
            // wallet check then overrides them whenever the request's destination matches the
            // current user (compared ignoring case), whatever the status.
            model.requestMoney?.apply {
                if (status == "PENDING") note = R.string.asked_you_money.getStringRes()
                if (status == "APPROVED") note = R.string.you_approved_request.getStringRes()
                if (status == "REJECTED") note = R.string.you_rejected_req_money.getStringRes()

                if (destinationWalletName.equals(UserProvider.getUser()?.walletName, true)){ // if i requested money
                    note = R.string.you_asked_money.getStringRes()
                }
            }
        }
        // The result is the currency, two spaces, then the amount, such as "X  250". With no
        // region currency it starts with two spaces.
        holder.amount.text = "$currency  ${holder.amount.text}"
        holder.note.text = note
        holder.note.setTextColor(noteTextColor)

        holder.dataContainer.setOnClickListener {
            // The panel toggles only for a PENDING request whose destination wallet is not the
            // current user's, that is, one you were asked to pay. Every other row goes to
            // onItemSelect, if that callback is set.
            if (model.requestMoney != null && model.requestMoney.status == "PENDING" && !model.requestMoney.destinationWalletName.equals(UserProvider.getUser()?.walletName, true)){
                holder.requestMoneyManage.toggle()
            } else {
                if (::onItemSelect.isInitialized) onItemSelect.onItemSelect(model)
            }
        }

        // Views are recycled, so the panel is hidden and the old button listeners are cleared
        // before the new ones are attached.
        holder.requestMoneyManage.visibility = View.GONE
        holder.reject.setOnClickListener(null)
        holder.approve.setOnClickListener(null)
        // The buttons are wired for any row that has a requestMoney, whatever its status. The
        // panel itself only opens through the pending check above.
        if (::manageRequestMoney.isInitialized && model.requestMoney != null){
            holder.apply {
                reject.setOnClickListener { manageRequestMoney.onRequestMoneyReject(model.requestMoney) }
                approve.setOnClickListener { manageRequestMoney.onRequestMoneyApprove(model.requestMoney) }
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the row's views once, when the view is inflated, so that binding does not repeat
     * findViewById.
     */
    class Holder(val view: View) : RecyclerView.ViewHolder(view) {

        val avatar: ImageView = view.findViewById<RoundedImageView>(R.id.avatar)
        val amount: MyTextView = view.findViewById(R.id.amount)
        val name: MyTextView = view.findViewById(R.id.name)
        val date: MyTextView = view.findViewById(R.id.date)
        val note: MyTextView = view.findViewById(R.id.note)

        val dataContainer: View = view.findViewById<ConstraintLayout>(R.id.dataContainer)
        val requestMoneyManage: View = view.findViewById<ConstraintLayout>(R.id.requestMoneyManage)

        val approve: View = view.findViewById<RelativeLayout>(R.id.approve)
        val reject: View = view.findViewById<RelativeLayout>(R.id.reject)

    }
}
