/*
 * Runs the screen for sending money to, or requesting money from, a wallet name, with
 * SendMoneyViewModel deciding each step and calling back through the navigator methods. A send
 * goes transfer → onTransferOrdered, then the view model may call getConfirm (dialog → onConfirm →
 * onConfirmed) and getPinCode (PIN dialog → onPinEntered → onPinCodeEntered). It ends in
 * onMoneySent or one of the error callbacks. Contacts load only after checkContactsPermission gets
 * READ_CONTACTS granted, and the synced list fills a horizontal picker. setNavigator must run
 * before any other view model call so that callbacks reach this activity.
 */
package my.weltanor.onecent.ui.send_money

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.flyco.tablayout.listener.OnTabSelectListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import kotlinx.android.synthetic.main.activity_send_request_money.*

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.scanner.ScannerActivity
import my.weltanor.onecent.ui.send_request_confirm.SendRequestMoneyConfirmDialog
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.StartSnapHelper
import my.weltanor.onecent.utils.entities.SendMoneyModel
import my.weltanor.onecent.utils.entities.SyncContactsResponseModel
import my.weltanor.onecent.utils.entities.TransActionHistoryModel

class SendRequestMoneyActivity : BaseActivity(), SendMoneyNavigator, ContactsAdapter.ContactClick, PinHandler,
    PermissionListener, SendRequestMoneyConfirmDialog.TransferConfirm {
    /**
     * Assigned first thing in onCreate, so no navigator callback or click handler can reach it
     * uninitialised.
     */
    private lateinit var viewModel: SendMoneyViewModel

    /**
     * Set when a contact is picked and when a transfer is ordered; it fills the name in the transfer success
     * toast.
     */
    private var destinationDisplayName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_request_money)
        viewModel = ViewModelProvider(this).get(SendMoneyViewModel::class.java)
        viewModel.setNavigator(this)
        viewModel.onViewCreated()
        // Starts in send mode, matching tab 0 of sendReceiveSwitch, which is the default selected
        // tab.
        viewModel.onRequestSendSwitch(false)
        // A launching link is handed to the view model, which may prefill the form via
        // fillFormByPreparedData. QR results take the same path in onActivityResult.
        if (intent?.dataString != null) {
            viewModel.onDeepLinkOrQR(Uri.parse(intent?.dataString))
        }
        back.setOnClickListener {
            onBackPressed()
        }
        send.setOnClickListener {
            // Uses the typed wallet name, so text edited after picking a contact wins over the
            // contact.
            transfer(walletName.text.toString())
        }
        request.setOnClickListener {
            moneyRequested(walletName.text.toString())
        }
        scan.setOnClickListener {
            val intent = Intent(mActivity, ScannerActivity::class.java)
            startActivityForResult(intent, Gen.QRREADER_REQUEST_CODE)
        }
        // Tab 0 maps to send (false) and any other position to request (true).
        sendReceiveSwitch.setTabData(arrayOf("Send Money", "Receive Money"))
        sendReceiveSwitch.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    viewModel.onRequestSendSwitch(false)
                } else {
                    viewModel.onRequestSendSwitch(true)
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    override fun onRequestMoneyMode() {
        send.visibility = View.GONE
        request.visibility = View.VISIBLE
    }

    override fun onSendMoneyMode() {
        send.visibility = View.VISIBLE
        request.visibility = View.GONE
    }

    /**
     * If phoneContacts is null nothing is observed and the progress indicator shown in
     * onPermissionGranted stays visible. Each emission builds a fresh adapter.
     */
    override fun observeSyncedContacts() {
        viewModel.phoneContacts?.observe(this, Observer { contacts ->
            progress.visibility = View.GONE
            if (contacts.isNotEmpty()) {
                topContainer.visibility = View.VISIBLE
                val adapter = ContactsAdapter(contacts, mActivity)
                adapter.contactClickHandler = this

                val layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
                contactsList.layoutManager = layoutManager
                // attachToRecyclerView throws if a fling listener is already set, so the snap
                // helper is attached only on the first non-empty emission.
                if (contactsList.onFlingListener == null) {
                    val snapHelper: SnapHelper = StartSnapHelper()
                    snapHelper.attachToRecyclerView(contactsList)
                }
                contactsList.adapter = adapter
            } else {
                topContainer.visibility = View.GONE
            }
        })
    }

    override fun onContactSelect(selectedContact: SyncContactsResponseModel, contactView: View) {
        walletName.setText(selectedContact.walletName)
        // Example: contact wallet "ali" gives "@ali" for the success toast.
        destinationDisplayName = "@" + selectedContact.walletName
        contactsList.requestFocus()
    }

    private fun transfer(destination: String) {
        // Recomputed here from the field, so the toast names what was actually sent even if a
        // picked contact was later edited.
        destinationDisplayName = "@" + destination
        viewModel.onTransferOrdered(
            sendAmount.cleanDoubleValue.toString(), destination,
            notes.text.toString()
        )
    }

    private fun moneyRequested(destination: String) {
        val amount = sendAmount.cleanDoubleValue.toString()
        // The request button animates at once, while the send button waits until a PIN is entered.
        // stopLoading reverts both either way.
        request.startAnimation {}
        viewModel.onRequestOrdered(
            amount, destination,
            notes.text.toString()
        )
    }

    override fun onPinEntered(pin: String) {
        send.startAnimation {}
        viewModel.onPinCodeEntered(pin)
    }

    /**
     * The activity finishes whether or not a receipt is opened. The receipt deep link is launched
     * only when the response carries a tracking number.
     */
    override fun onMoneySent(data: TransActionHistoryModel?) {
        send.revertAnimation {
        }
        toast(String.format(getString(R.string.money_transferred_to_user), destinationDisplayName))
        data?.trackingNumber?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(Gen.getReceiptDeepLink(it))
            startActivity(intent)
        }
        finish()
    }

    /**
     * The dialog is a shared instance, so it gets fresh data and a handler on each call. It is
     * shown only if not already added, and any exception from show is dropped, so the dialog just
     * does not appear.
     */
    override fun getConfirm(sendMoneyModel: SendMoneyModel) {
        val dialog = SendRequestMoneyConfirmDialog.instance
        dialog.item = sendMoneyModel;
        dialog.confirmHandler = this
        if (!dialog.isAdded && !dialog.isVisible) {
            try {
                dialog.show(supportFragmentManager, SendRequestMoneyConfirmDialog.tag)
            } catch (e: Exception) {
            }
        }
    }

    private fun observeBalance() {
        viewModel.userBalance.observe(this, Observer {
            // The formatted amount is prefixed with "RM", e.g. "RM" + amountFormat(it).
            balanceView.text = "RM" + amountFormat(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scanner result with no "text" extra is still parsed and passed on.
        if (requestCode == Gen.QRREADER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.onDeepLinkOrQR(Uri.parse(data?.getStringExtra("text")))
        }
    }

    override fun fillFormByPreparedData(amount: String?, destination: String?) {
        // Null fields become empty text, clearing anything typed before. Focus then moves to notes
        // as the remaining field.
        sendAmount.setText(amount ?: "")
        walletName.setText(destination ?: "")
        notes.requestFocus()
    }

    override fun getPinCode() {
        showPinDialog()
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // The progress indicator is hidden by the contacts observer once a list arrives.
        progress.visibility = View.VISIBLE
        viewModel.onPermissionsGranted()
    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        // The PermissionToken is never continued or cancelled, so the request ends here with only
        // a message.
        toastError(getString(R.string.app_needs_contact_permission))
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        toastError(getString(R.string.app_needs_contact_permission))
    }

    /**
     * Every validation and server failure callback ends with stopLoading so the buttons leave
     * their loading state.
     */
    override fun onDestinationNull() {
        toastError(getString(R.string.select_contact_enter_user))
        stopLoading()
    }

    override fun onMoreThanMaximum(maxAmountMovable: String) {
        toastError(String.format(getString(R.string.max_amount_you_can_send), maxAmountMovable))
        stopLoading()
    }

    override fun onAmountNull() {
        toastError(getString(R.string.pls_enter_amount))
        stopLoading()
    }

    override fun onError(msg: String?) {
        // A null message falls back to the generic connection error text.
        AppUtils.showAlert(mActivity, null, msg
            ?: getString(R.string.connection_error), true)
        stopLoading()
    }

    override fun onRequestMoneySent(destination: String) {
        toast(String.format(getString(R.string.request_money_sent), destination))
        stopLoading()
        // A finished request leaves through onBackPressed, while a finished transfer calls finish.
        onBackPressed()
    }

    override fun onRequestToYourSelfError() {
        toastError(getString(R.string.you_cant_send_for_your_self))
        stopLoading()
    }

    override fun onResume() {
        super.onResume()
        observeBalance()
    }

    override fun checkContactsPermission() {
        Dexter.withActivity(this).withPermission(Manifest.permission.READ_CONTACTS).withListener(this).check();
    }

    /**
     * No stopLoading is needed, since the send animation starts only in onPinEntered.
     */
    override fun onPinCanceled() {
        toastError(getString(R.string.must_enter_pin))
    }

    private fun stopLoading() {
        // Both buttons are reverted regardless of which one started animating.
        request.revertAnimation {
        }
        send.revertAnimation {
        }
    }

    override fun onConfirm() {
        viewModel.onConfirmed()
    }
}
