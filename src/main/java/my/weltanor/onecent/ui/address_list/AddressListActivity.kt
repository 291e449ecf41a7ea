/*
 * Shows the user's saved addresses, lets them pick one as the current address and delete one after
 * a confirmation dialog. onCreate wires the adapter, whose taps come back through the
 * AddressClickListener methods, and observes two LiveData streams from AddressesViewModel: the
 * address list, which is pushed into the adapter, and the removal state, which drives the loading
 * indicator and result alerts. onResume asks the view model to fetch again, so the list is
 * refreshed each time the screen becomes visible. A selection is persisted through AddressUtil,
 * and a removal goes through the view model.
 */
package my.weltanor.onecent.ui.address_list

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.gurutouchlabs.kenneth.elegantdialog.ElegantActionListeners
import com.gurutouchlabs.kenneth.elegantdialog.ElegantDialog
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.AddressEntity
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Success

class AddressListActivity : BaseActivity(), AddressListAdapter.AddressClickListener {

    private lateinit var adapter: AddressListAdapter
    private var viewModel: AddressesViewModel? = null


    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageButton>(R.id.add).setOnClickListener {
            // The new address shows up on return because onResume fetches the list again.
            startActivity(Intent(mActivity, AddAddressActivity::class.java))
        }

        adapter = AddressListAdapter()
        // The adapter ignores taps until this listener is assigned.
        adapter.onItemClicked = this
        findViewById<RecyclerView>(R.id.addressList).adapter = adapter

        // The provider scopes the view model to this activity, so it survives configuration
        // changes and the observers below are attached again on each onCreate.
        viewModel = ViewModelProvider(this).get(AddressesViewModel::class.java)
        // Each emitted list replaces adapter.items, whose setter redraws every row.
        viewModel?.addresses?.observe(this, Observer{ items ->
            adapter.items = items
        })

        // Loading shows the indicator; Success and ErrorIn both hide it before showing their
        // alert, so the indicator never stays up after a finished request.
        viewModel?.removeAddress?.observe(this, Observer { response ->
            when(response){
                is Success -> {
                    loading(false)
                    AppUtils.showAlert(mActivity, null, "Address has been removed.", false)
                }
                is ErrorIn -> {
                    loading(false)
                    AppUtils.showAlert(mActivity, null, "Error in Removing Address.", true)
                }
                is Loading -> {
                    loading(true)
                }
            }
        })
    }

    /**
     * Only the "got it" button, relabelled "Yes, Sure", performs the removal; the positive button
     * is relabelled "Cancel" and, like the negative and cancel callbacks, only dismisses.
     */
    private fun confirmRemoveAddress(address: AddressEntity){
        // The dialog is only built when the bin icon resolves
        val dialog = Gen.getDrawable(R.drawable.ic_bin)?.let {
            ElegantDialog(mActivity)
                .setTitleIcon(Gen.getDrawable(R.drawable.ic_trash_padding)!!)
                .setBackgroundTopColor(Gen.getColorRes(R.color.redError))
                .setBackgroundBottomColor(Gen.getColorRes(R.color.almostWhite))
                .setCornerRadius(50f)
                .setCanceledOnTouchOutside(false)
                .setTitleHidden(false)
                .setElegantActionClickListener(object : ElegantActionListeners {
                    override fun onPositiveListener(dialog: ElegantDialog) {
                        dialog.dismiss()
                    }
                    override fun onNegativeListener(dialog: ElegantDialog) {
                        dialog.dismiss()
                    }
                    override fun onGotItListener(dialog: ElegantDialog) {
                        // The result is not handled here: it arrives later through the
                        // removeAddress observer set up in onCreate.
                        viewModel?.removeAddress(address)
                        dialog.dismiss()                }
                    override fun onCancelListener(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
                .show()
        }

        // Texts are set after show() on the dialog that the builder chain returned.
        dialog?.titleTextView!!.text = "Remove the Address"
        dialog!!.contentTextView!!.text = "Are you sure to remove the ${address.title}?"
        dialog.positiveButtonTextView!!.text = "Cancel"
        dialog.gotItButtonTextView!!.text = "Yes, Sure"
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate also covers returning from AddAddressActivity or
        // from the background.
        viewModel?.fetchAddresses()
    }

    override fun onPause() {
        super.onPause()
        compositeDisposable.dispose()
    }

    /**
     * Clears every selected flag, flags the row whose id matches, then assigns the same list
     * instance back so the adapter setter runs notifyDataSetChanged and the tick moves. For
     * example, tapping B in [A(selected), B] gives [A, B(selected)].
     */
    override fun onItemSelected(address: AddressEntity) {

        for (item in adapter.items) { item.selected = false }
        val newItems = adapter.items
        newItems.find { it.id == address.id }?.selected = true

        adapter.items = newItems
        // The chosen address is stored so fetchAddresses marks it as selected on the next load.
        AddressUtil.saveAddress(address)
    }

    override fun onItemRemove(address: AddressEntity) {
        confirmRemoveAddress(address)
    }
}
