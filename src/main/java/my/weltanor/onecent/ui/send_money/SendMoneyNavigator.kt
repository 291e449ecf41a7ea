/*
 * Lists the callbacks a send-money screen implements: form prefill, contacts permission and sync,
 * missing or too-large input, PIN and confirmation steps, results of sending or requesting, and
 * switching between the send and request modes.
 */
package my.weltanor.onecent.ui.send_money

import my.weltanor.onecent.utils.entities.SendMoneyModel
import my.weltanor.onecent.utils.entities.TransActionHistoryModel

interface SendMoneyNavigator {
    fun fillFormByPreparedData(amount: String?, destination: String?)
    fun checkContactsPermission()
    fun observeSyncedContacts()
    fun onAmountNull()
    fun onDestinationNull()
    fun getPinCode()
    fun getConfirm(sendMoneyModel: SendMoneyModel)
    fun onMoneySent(data:TransActionHistoryModel?)
    fun onMoreThanMaximum(maxAmountMovable:String)
    fun onError(msg:String?)
    fun onSendMoneyMode()
    fun onRequestMoneyMode()
    fun onRequestToYourSelfError()
    fun onRequestMoneySent(destination:String)

}
