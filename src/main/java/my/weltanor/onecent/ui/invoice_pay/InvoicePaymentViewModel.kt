/*
 * Fetches one invoice through RestRepository, filtered by its invoice number, and hands the
 * activity a LiveData of the REST result; it also disposes the shared Rx composite when cleared.
 */
package my.weltanor.onecent.ui.invoice_pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.network.RestHandler

class InvoicePaymentViewModel : ViewModel() {
    val data = MutableLiveData<String>();
    private lateinit var invoice: LiveData<RestHandler<InvoiceModel>>

    override fun onCleared() {
        super.onCleared()
        RxDisposableManager.getCompositeDisposable().dispose()
    }


    fun getInvoice(invoiceID: String): LiveData<RestHandler<InvoiceModel>> {
        var params = hashMapOf<String, String>()
        // Filter key sent to the repository; for id "A1" the map is {"invoiceNumber.equals":
        // "A1"}.
        params["invoiceNumber.equals"] = invoiceID
        invoice = RestRepository.instance.getInvoiceDetail(params);
        return invoice
    }

}
