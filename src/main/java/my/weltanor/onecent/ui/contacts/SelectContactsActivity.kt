/*
 * Lets the user pick a contact and returns its first phone number as the activity result. onCreate
 * wires up the view model, the back button and the adapter, loads the unfiltered list, then
 * reloads it from the search box once typing pauses. Each load goes through observeContactsList,
 * and tapping a row in onClick closes the screen.
 */
package my.weltanor.onecent.ui.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.tamir7.contacts.Contact
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.customViews.MyRecyclerView

class SelectContactsActivity: BaseActivity(),ContactsNavigator,ContactsAdapter.OnClick {

    private var viewModel: ContactsViewModel? = null
    private var disposables = CompositeDisposable()
    private var contactsLiveData: LiveData<*>? = null
    val adapter = ContactsAdapter(emptyList())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_contacts)
        viewModel = ViewModelProvider(this).get(ContactsViewModel::class.java)
        // Registered before the first load so that a load error can reach onLoadContactsError.
        viewModel?.setNavigator(this)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        adapter.clickHandler = this
        // Null means no name filter is added to the query.
        observeContactsList(null)
        disposables.add(
            RxTextView.afterTextChangeEvents(findViewById<MyEditText>(R.id.search)).skip(1)
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A cleared box passes an empty string here, not null.
                    observeContactsList(it.view().text.toString())
            },{

            }))
    }

    override fun onLoadContactsError(msg: String?) {
        // Falls back to a generic message when the error has none.
        toastError(msg?:getString(R.string.error_in_loading))
    }

    override fun needContactsPermission() {
        toastError(getString(R.string.permissions_needs))
    }

    /**
     * Each call observes a new LiveData and stops observing the previous one. When results arrive, the adapter's items are replaced and
     * the adapter is reattached, which redraws the list.
     */
    override fun observeContactsList(word: String?) {
        findViewById<MyRecyclerView>(R.id.contactsListView).showLoading(true)
        contactsLiveData?.removeObservers(this)
        val liveData = viewModel?.loadContacts(word)
        contactsLiveData = liveData
        liveData?.observe(this, Observer {
            adapter.items = it
            findViewById<MyRecyclerView>(R.id.contactsListView).setAdapter(adapter)
        })
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the search subscription so it no longer calls back into this destroyed activity.
        disposables.dispose()
    }


    override fun onClick(contact: Contact) {
        val intent = Intent()
        // The caller reads the number from the "phone" extra of the RESULT_OK intent.
        intent.putExtra("phone",contact.phoneNumbers[0].normalizedNumber)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
