/*
 * Moves money between two kinds of account, chosen by the TransferType passed in the
 * "transfer_type" intent extra. onCreate gets the view model, subscribes to its four LiveData
 * states and sets up the source (left) and destination (right) panels. onResume fetches both
 * balance sources, and the observers fill the left balance line according to the transfer type.
 * Proceeding either resolves the receiver wallet and shows a confirm dialog (plain TRANSFER) or
 * asks for the PIN straight away. onPinEntered sends the transfer. On success the screen shows a
 * message, opens the receipt and finishes.
 */
package my.weltanor.onecent.ui.transfer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_transfer.*
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.send_request_confirm.SendRequestMoneyConfirmDialog
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.entities.SendMoneyModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.entities.WalletDetailModel
import my.weltanor.onecent.utils.hide
import my.weltanor.onecent.utils.show

class TransferActivity : BaseActivity(),SendRequestMoneyConfirmDialog.TransferConfirm {
    /**
     * Created in onCreate; every call goes through ?. on it.
     */
    var viewModel: TransferViewModel?=null
    /**
     * Holds the latest successful wallet state. It supplies the wallet name shown on both
     * subtitles.
     */
    var userInfo:UserInfoState?=null
    var accountSummary:AccountsBalanceResModel?=null
    lateinit var destination:TransferTypeModel
    /**
     * Set from the intent in onCreate. The observers read it, and it also becomes the type string
     * of the request.
     */
    lateinit var transferType:TransferType
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer)
        viewModel=ViewModelProvider(this)[TransferViewModel::class.java]
        // Observers are registered before transferType is assigned. This works because LiveData
        // only delivers values once the activity is started, which happens after onCreate returns.
        observeVM()
        backBtn.setOnClickListener {
            onBackPressed()
        }
        // A hard cast: a missing extra or one of another type throws here.
        transferType=intent.getSerializableExtra("transfer_type") as TransferType
        initViewByTransferType(transferType)


        proceedBtn.setOnClickListener {
            pay()
        }

    }

    private fun initViewByTransferType(transferType:TransferType){
        // Maps each type to a (source, destination) account pair. Plain TRANSFER is wallet to
        // wallet.
        when (transferType) {
            TransferType.TRANSFER_VACCOUNT_VACCOUNT->{
                initUI(AccountType.V_ACCOUNT,AccountType.V_ACCOUNT)
            }
            TransferType.TRANSFER_EWALLET_RACCOUNT->{
                initUI(AccountType.EWALLET, AccountType.R_ACCOUNT)
            }
            TransferType.TRANSFER_EWALLET_PACCOUNT->{
                initUI(AccountType.EWALLET,AccountType.P_ACCOUNT)
            }
            TransferType.TRANSFER_RACCOUNT_EWALLET->{
                initUI(AccountType.R_ACCOUNT,AccountType.EWALLET)
            }
            TransferType.TRANSFER_RACCOUNT_PACCOUNT->{
                initUI(AccountType.R_ACCOUNT,AccountType.P_ACCOUNT)
            }
            TransferType.TRANSFER->{
                initUI(AccountType.EWALLET,AccountType.EWALLET)
            }
            TransferType.TRANSFER_EWALLET_VACCOUNT->{
                initUI(AccountType.EWALLET,AccountType.V_ACCOUNT)
            }

            else ->{

            }
        }
    }

    private fun observeVM(){
        viewModel?.walletBalanceState?.observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                   loading(true)
                }
                is Resource.Success -> {
                    userInfo=it.data
                    leftTextSubtitle.text=userInfo?.wallet_name
                    rightTextSubtitle.text=userInfo?.wallet_name
                    loading(false)
                    // Only types whose source is the e-wallet take their balance from this state.
                    // Types with a V or R account as source get it from accountsBalanceState
                    // below.
                    when{
                        transferType == TransferType.TRANSFER_EWALLET_RACCOUNT||
                                transferType == TransferType.TRANSFER_EWALLET_PACCOUNT||
                                transferType == TransferType.TRANSFER||transferType == TransferType.TRANSFER_EWALLET_VACCOUNT->{
                            leftTextSecondSubtitle.text=RegionUtil.REGION.currency+it.data?.account_balance
                        }
                    }

                }

                is Resource.Failure.Generic -> {
                    loading(false)
                }
                is Resource.Failure.NetworkException -> {
                    loading(false)
                }
                is Resource.Failure.UnAuthorized -> {
                    loading(false)
                }
            }
        })



        // Only Success is handled, so this request never toggles the loading indicator or shows
        // errors.
        viewModel?.accountsBalanceState?.observe(this, Observer {
            when (it) {

                is Resource.Success -> {
                    // The balance field is chosen by the source account: vaccount for V to V, and
                    // raccount for both R-account sources.
                    when(transferType){
                        TransferType.TRANSFER_VACCOUNT_VACCOUNT->{
                            leftTextSecondSubtitle.text=RegionUtil.REGION.currency+it.data?.vaccount
                        }
                        TransferType.TRANSFER_RACCOUNT_EWALLET->{
                            leftTextSecondSubtitle.text=RegionUtil.REGION.currency+it.data?.raccount

                        }
                        TransferType.TRANSFER_RACCOUNT_PACCOUNT->{
                            leftTextSecondSubtitle.text=RegionUtil.REGION.currency+it.data?.raccount

                        }
                        else -> {}
                    }

                }

                else -> {}
            }

        })

        viewModel?.transferState?.observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Success -> {
                    loading(false)
                    showSuccess(getString(R.string.credeot_transferred))
                    // On success the receipt opens through its deep link when a tracking number is
                    // returned, and this screen closes, so back does not return to the filled form.
                    it.data?.trackingNumber?.let { trackingNumber ->
                        val intent= Intent(Intent.ACTION_VIEW)
                        intent.data= Uri.parse(Gen.getReceiptDeepLink(trackingNumber))
                        startActivity(intent)
                    }
                    finish()
                }

                is Resource.Failure.Generic -> {
                    // Unlike the other failures here, this branch does not call loading(false).
                    showError(it.error)
                }
                is Resource.Failure.NetworkException -> {
                    loading(false)
                }
                is Resource.Failure.UnAuthorized -> {
                    loading(false)
                }
            }

        })

        // Filled only by the lookup that pay() starts for plain TRANSFER. Its Success opens the
        // confirm dialog.
        viewModel?.receiverWalletDetailsState?.observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Success -> {
                    loading(false)
                    getTransferConfirm(it.data)
                }

                is Resource.Failure.Generic -> {
                    showError(it.error)
                }
                is Resource.Failure.NetworkException -> {
                    loading(false)
                }
                is Resource.Failure.UnAuthorized -> {
                    loading(false)
                }
            }

        })
    }



    private fun pay(){
        // The amount is read as a cleaned number and then turned into a string. A zero amount
        // prints as "0.0" and is rejected with a field error.
        val amount=amountEdt.cleanDoubleValue.toString()
        if(amount.isNotEmpty() && amount!="0.0"){
            when{
                // Only plain TRANSFER looks up the receiver first. The path is getReceiverDetails,
                // then the confirm dialog, then onConfirm, then the PIN dialog. Every other type
                // goes straight to the PIN.
                transferType==TransferType.TRANSFER->{
                    viewModel?.getReceiverDetails(receiverAddressEdt.text.toString())
                }
                else->{
                    showPinDialog()
                }
            }
        }else{
            amountEdt.error="Amount is mandatory"
        }
    }
    /**
     * Reached after the PIN dialog from either path. Amount, receiver and note are read again from
     * the fields at this moment, so edits made after the confirm dialog are what gets sent.
     */
    override fun onPinEntered(pin: String) {
        super.onPinEntered(pin)
        val amount=amountEdt.cleanDoubleValue.toString()
        val receiver=receiverAddressEdt.text.toString()
        val note=noteEdt.text.toString()
        // transferType.name sends the enum constant's name, for example
        // "TRANSFER_EWALLET_RACCOUNT". Renaming a constant changes the request.
        val transferModel=TransferMoneyRequestModel(amount,receiver, "CLIENT_APP",transferType.name,
            Gen.systemUniqueCode,null,note)
        viewModel?.transfer(transferModel,pin)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so both balance lines refresh whenever the
        // screen returns.
        viewModel?.getBalance()
        viewModel?.getWalletBalance()
    }

    private fun initUI(left: AccountType, right: AccountType){
        // lastOrNull means that when an account type appears more than once, the later entry wins.
        // If there is no match, the titles become null and the subtitles stay hidden through the
        // ?:false defaults.
        val leftAccount= AccountViewValues.accountViewList.lastOrNull {
            it.accountType==left
        }
        val rightAccount= AccountViewValues.accountViewList.lastOrNull {
            it.accountType==right
        }
        iconLeft.setImageDrawable(Gen.getDrawable(leftAccount?.icon))
        leftTextTitle.text=leftAccount?.titleText
        iconSubtitleLeft.text=leftAccount?.iconSubtitle
        leftTextSubtitle.show(leftAccount?.showSubtitle?:false)
        iconRight.setImageDrawable(Gen.getDrawable(rightAccount?.icon))
        rightTextTitle.text=rightAccount?.titleText
        iconSubtitleRight.text=rightAccount?.iconSubtitle
        rightTextSubtitle.show(rightAccount?.showSubtitle?:false)
        pageTitle.text="${leftAccount?.titleText} to ${rightAccount?.titleText}"

        // The receiver field shows by default only when the destination is a wallet. The checks
        // below override it, so they must stay after this line.
        receiverWalletContainer.show(right==AccountType.EWALLET)
        // R-account to wallet hides the receiver field and the right subtitle, and shows the left
        // subtitle.
        if(left==AccountType.R_ACCOUNT && right==AccountType.EWALLET){
            receiverWalletContainer.show(false)
            rightTextSubtitle.hide()
            leftTextSubtitle.show()
        }

        // V to V is the only non-wallet destination that still asks for a receiver.
        if(left==AccountType.V_ACCOUNT && right==AccountType.V_ACCOUNT){
            receiverWalletContainer.show()
        }

        if(left==AccountType.EWALLET && right==AccountType.EWALLET){
            rightTextSubtitle.hide()
        }

    }

    private fun getTransferConfirm(receiverDetails:WalletDetailModel?){
        // A shared dialog instance gets its item and handler replaced on every call.
        val dialog=SendRequestMoneyConfirmDialog.instance
        val item= SendMoneyModel(receiverAddressEdt.text.toString(),"${receiverDetails?.firstName} ${receiverDetails?.lastName}",
            receiverDetails?.mobile,"${amountEdt.text}"+"00",noteEdt.text.toString())
        dialog.item=item
        dialog.confirmHandler=this
        // Checking isAdded and isVisible stops the shared instance from being shown twice. Any
        // exception from show is swallowed, so in that case no dialog appears.
        if(!dialog.isAdded && !dialog.isVisible){
            try {
                dialog.show(supportFragmentManager, SendRequestMoneyConfirmDialog.tag)
            }
            catch (e:Exception){

            }
        }
    }

    /**
     * Callback from the confirm dialog. It continues the plain TRANSFER path to PIN entry.
     */
    override fun onConfirm() {
        showPinDialog()
    }
}
