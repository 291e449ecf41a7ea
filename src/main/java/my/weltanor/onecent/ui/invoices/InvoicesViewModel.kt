/*
 * Supplies the invoices screen with the invoice list for a subscription's service unit, fetched
 * through the shared RestRepository.
 */
package my.weltanor.onecent.ui.invoices

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.entities.SubscribeResponseModel
import my.weltanor.onecent.utils.network.RestHandler

class InvoicesViewModel : ViewModel() {
    override fun onCleared() {

        super.onCleared()
    }

    /**
     * Each call returns the LiveData from a new repository request. The id is passed as text, so a
     * null subscription or id becomes the string "null".
     */
    fun invoicesProvider(it: SubscribeResponseModel?): LiveData<RestHandler<List<InvoiceModel>>> = RestRepository
        .instance
        .getInvoiceList(it?.serviceUnitId.toString())
}
