/*
 * Runs a contacts query off the main thread and delivers the results, sorted by display name,
 * through a new LiveData on each call. Failures go to the navigator instead.
 */
package my.weltanor.onecent.ui.contacts

import androidx.lifecycle.MutableLiveData
import com.github.tamir7.contacts.Contact
import com.github.tamir7.contacts.Contacts
import my.weltanor.onecent.utils.base.BaseViewModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContactsViewModel: BaseViewModel<ContactsNavigator>() {



    fun loadContacts(word: String?): MutableLiveData<List<Contact>> {
        val data = MutableLiveData<List<Contact>>()
        contactsLoader(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Sorting puts contacts with a null name first, e.g. Zed, null, Ann becomes
                    // null, Ann, Zed.
                    data.value = it.sortedBy {
                            item ->  item.displayName
                    }},{
                    navigator?.onLoadContactsError(it.message)
            })
        return data
    }



    private fun contactsLoader(word: String?): Observable<List<Contact>> {

        val q = Contacts.getQuery()
        if (word != null){
            q.whereContains(Contact.Field.DisplayName,word)
        }
        q.hasPhoneNumber()
        // The query is configured on the calling thread, but find() only runs on subscription, on
        // the io scheduler.
        return Observable.fromCallable {
             q.find()
        }
    }


}
