/*
 * Shows the merchant list, a popular-merchants strip, a basket counter and an address prompt, all
 * driven by MerchantsViewModel. The merchants LiveData fills both adapters and ends the loading
 * state, while showLoading toggles that state. Text typed into searchTV is debounced and sent back
 * to loadMerchants. Whether the merchants or the needs-address panel is visible depends only on
 * AddressUtil.getAddress, which is checked again on resume, after each load and after each search.
 * Taps from either adapter arrive in onItemSelect and open the merchant detail screen.
 */
package my.weltanor.onecent.ui.merchants

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.address_list.AddressListActivity
import my.weltanor.onecent.ui.basket.BasketActivity
import my.weltanor.onecent.ui.merchant_detail.MerchantDetailActivity
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.BasketUtil
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.customViews.MyTextView

class MerchantsFragment : BaseFragment() ,MerchantsListAdapter.OnClick, PopularMerchantsListAdapter.OnClick{
    companion object {
        /**
         * Cached instance returned by get(). onDestroy clears it, so a destroyed fragment is not
         * handed out again.
         */
        private var instance: MerchantsFragment? = null
        fun get(): MerchantsFragment {
            if (instance == null) {
                instance = MerchantsFragment()
            }
            return instance!!
        }
    }

    private var viewModel: MerchantsViewModel? = null
    val adapter = MerchantsListAdapter()
    val popularAdapter = PopularMerchantsListAdapter()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchants_fragment, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes and is
        // cleared when the fragment is finally destroyed.
        viewModel = ViewModelProvider(this).get(MerchantsViewModel::class.java)
    }

    private fun observeVM() {
        // Observing with viewLifecycleOwner stops these observers when the view is destroyed, and
        // each onViewCreated registers them again. checkUserHaveAddress calls requireView, so it
        // needs a live view.
        viewModel?.merchants?.observe(viewLifecycleOwner, Observer {
            adapter.merchants = it
            popularAdapter.setMerchants(it)
            loading(false)
            checkUserHaveAddress()
        })
        viewModel?.showLoading?.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.basket).setOnClickListener {
            startActivity(Intent(activity, BasketActivity::class.java))
        }
        // This must run after onCreateView has returned a view, because viewLifecycleOwner only
        // exists then.
        observeVM()
        view.findViewById<RecyclerView>(R.id.merchantsList)
            .also {
                adapter.onItemSelect = this
                it.adapter = adapter
            }
        view.findViewById<RecyclerView>(R.id.popularList)
            .also {
                popularAdapter.setOnItemSelect(this)
                it.adapter = popularAdapter
            }
        // skip(1) drops the current text that is emitted on subscription. debounce waits 300 ms
        // after the last change, and results switch to the main thread before the view model and
        // views are touched. Example: typing "piz" quickly sends a single loadMerchants("piz").
        compositeDisposable
                .add(RxTextView.textChanges(view.findViewById<MyEditText>(R.id.searchTV))
                        .skip(1)
                        .debounce(300, TimeUnit.MILLISECONDS, ) // default Scheduler is Computation
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewModel?.loadMerchants(it.toString())
                            checkUserHaveAddress()
                        },{}));

        view.findViewById<CustomButton>(R.id.addAddress).setOnClickListener {
            startActivity(Intent(activity, AddressListActivity::class.java))
        }

        view.findViewById<LinearLayout>(R.id.addressContainer).setOnClickListener {
            startActivity(Intent(activity, AddressListActivity::class.java))
        }
    }

    override fun onDestroyView() {
        // The adapters are fields that outlive the view, so they are detached here to let the
        // RecyclerViews release them.
        view?.findViewById<RecyclerView>(R.id.merchantsList)?.adapter = null
        view?.findViewById<RecyclerView>(R.id.popularList)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Only a non-null merchant opens details, and its id is passed as the "merchant" extra.
     */
    override fun onItemSelect(merchant: BazaarMerchantEntity?) {
        if (merchant != null) {
            activity?.startActivity(
                Intent(activity, MerchantDetailActivity::class.java)
                    .putExtra("merchant", merchant.id)
            )
        }
    }



    override fun onResume() {
        super.onResume()
        // Resume refreshes the counter and the address panel, then reloads merchants without a
        // search word.
        showCounter()
        checkUserHaveAddress()
        viewModel?.onViewResumed()
    }

    private fun showCounter() {
        // The counter is the sum of ordered quantities, not the number of distinct products, and a
        // null quantity counts as 0. Example: products with 2 and 3 ordered show 5.
        var basketSize = 0
        BasketUtil.getBasket()?.products?.forEach {
            basketSize += it.orderedNumber ?: 0
        }
        requireView().findViewById<MyTextView>(R.id.counter).text = basketSize.toString()
        // The counter is hidden when the total is 0, which includes a null basket.
        if (basketSize > 0) {
            requireView().findViewById<MyTextView>(R.id.counter).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.counter).visibility = View.GONE
        }
    }

    private fun checkUserHaveAddress() {
        val address = AddressUtil.getAddress()
        // Without a saved address, the list is hidden and the add-address prompt is shown. With
        // one, the list is shown along with the address title.
        if (address == null) {
            requireView().findViewById<LinearLayout>(R.id.merchantsContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.needsAddressContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.merchantsContainer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.needsAddressContainer).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.addressTitle).text = address.title
        }
    }

    override fun onDestroy() {
        // The identity check releases only the cached instance, so destroying another
        // MerchantsFragment leaves the cache intact.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
