/*
 * Shows VAS products from VASListViewModel in a three-column grid, with a search box and category
 * tabs that ask the view model to filter. onCreate wires up the view model and its navigator, then
 * observeVM subscribes to the search text and to the view model's LiveData. Each new product list
 * replaces the grid's adapter, and each category list rebuilds the tab titles. Tapping a product
 * opens VASPaymentActivity with the item as the "vas_item" extra.
 */
package my.weltanor.onecent.ui.vas

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.vas_payment.VASPaymentActivity
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.entities.NVasProductModel

class VASListActivity : BaseActivity(), VasListAdapter.OnItemClick, VasContract {
    private lateinit var viewModel: VASListViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vas_list)
        viewModel = ViewModelProvider(this).get(VASListViewModel::class.java)
        // The navigator is assigned before onViewCreated runs, so it is already in place for
        // anything that call triggers.
        viewModel.navigator = this
        viewModel.onViewCreated()
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.vasListVU).layoutManager = GridLayoutManager(this, 3)

        observeVM()
    }

    /**
     * Holds the search-text subscription created in observeVM.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun observeVM() {
        // skip(1) drops the current text that textChanges emits on subscribe. debounce then waits
        // for a 300 ms pause, so quickly typing "abc" sends a single filter call with "abc".
        compositeDisposable.add(RxTextView.textChanges(findViewById<MyEditText>(R.id.searchTV))
            .skip(1)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ searchText ->
                viewModel.filterVasListByWord(searchText.toString())
            }, {}))
        // Each emission builds a new VasListAdapter, so filtering replaces the whole grid rather
        // than updating rows in place.
        viewModel.productLists.observe(this, { list ->
            list.forEach {
                // Only entries whose prodDesc contains MiPAY, ignoring case, are logged; a null
                // prodDesc fails the == true check.
                if (it.prodDesc?.contains("MiPAY", true) == true) {
                    log(it.toString(), "MiPAYY")
                }
            }
            val adapter = VasListAdapter(list)
            adapter.itemClick = this
            findViewById<RecyclerView>(R.id.vasListVU).adapter = adapter
        })
        viewModel.isInLoading.observe(this, Observer {
            loading(it)
        })

        viewModel.categoryList.observe(this, Observer { list ->
            catsTitles = list.toTypedArray()
            findViewById<SegmentTabLayout>(R.id.catList).setTabData(catsTitles)
        })
        // Selecting and reselecting a tab both filter by its title, so tapping the current tab
        // applies its category again.
        findViewById<SegmentTabLayout>(R.id.catList).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onCatSelected(catsTitles[position])
            }

            override fun onTabReselect(position: Int) {
                onCatSelected(catsTitles[position])
            }
        })
    }

    /**
     * Filled from categoryList, so index i matches tab position i. A tab event before the first
     * category emission would read it while still unset.
     */
    private lateinit var catsTitles: Array<String>
    fun onCatSelected(category: String) {
        viewModel.getFilterByCategory(category)
    }

    /**
     * Passing the item through putExtra requires NVasProductModel to be Serializable or
     * Parcelable, so VASPaymentActivity receives it under "vas_item".
     */
    override fun onClick(item: NVasProductModel) {
        startActivity(Intent(mActivity, VASPaymentActivity::class.java).putExtra("vas_item", item))
    }

    fun test() {
    }
}
