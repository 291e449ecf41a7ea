/*
 * Receives the approve and reject taps the inbox adapter forwards for a row's money request.
 */
package my.weltanor.onecent.ui.inbox

import my.weltanor.onecent.utils.entities.RequestMoneyModel

interface ManageRequestContract {
    fun onRequestMoneyApprove(requestMoney: RequestMoneyModel)
    fun onRequestMoneyReject(requestMoney: RequestMoneyModel)
}
