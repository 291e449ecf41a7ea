/*
 * Shows one list that switches between all bill products and the user's saved favorites, both
 * delivered as LiveData by BillsViewModel. When either list arrives or the star button is pressed,
 * listTypeShow builds a new adapter for the current mode and sets it on productsList. Tapping a
 * favorite is turned into a product and takes the same route as tapping a product:
 * BillPaymentActivity starts with it as the "product" extra. The view model reloads both lists on
 * every resume and reports failures back through onError.
 */
package my.weltanor.onecent.ui.bills.list

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_bills.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.bills.pay.BillPaymentActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.entities.VasProductModel

class BillsActivity : BaseActivity(), ProductListAdapter.OnClick, FavoritesListAdapter.OnClick, BillsNavigator {


  var viewModel: BillsViewModel? = null

  /**
   * True shows the full product list and false shows favorites; the star button flips it.
   */
  private var showAllProducts = true

  /**
   * Lists are cached as they arrive, so switching mode rebuilds the adapter without a new request;
   * each stays empty until its first delivery.
   */
  private var listAllProducts: List<VasProductModel> = emptyList()

  private var listFavorites: List<FavoritesBillModel> = emptyList()


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_bills)

    viewModel = ViewModelProvider(this).get(BillsViewModel::class.java)
    // Lets the view model call onError on this activity.
    viewModel?.setNavigator(this)


    back.setOnClickListener { onBackPressed() }


    productsList.showLoading(true)
    viewModel?.productsList?.observe(this, Observer { arr ->
      listAllProducts = arr
      listTypeShow()
    })

    viewModel?.favoritesList?.observe(this, Observer { arr ->
      listFavorites = arr
      listTypeShow()
    })



    showFavorites.setOnClickListener {
      showAllProducts = !showAllProducts

      // The icon and title are updated before the adapter is rebuilt, so both match the new mode.
      toggleList()
      listTypeShow()
    }







  }


  private fun toggleList() {
    if (showAllProducts) {
      showFavorites.setImageResource(R.drawable.ic_star_white)
      listTitle.text = getString(R.string.prods_list)
    } else {
      showFavorites.setImageResource(R.drawable.ic_star_gold_fill)
      listTitle.text = getString(R.string.fav_list)
    }
  }

  private fun listTypeShow() {
    if (showAllProducts) {
      ProductListAdapter(listAllProducts).apply {
        clickHandler = this@BillsActivity
      }.also {
        productsList.setAdapter(it)
      }
    } else {
      FavoritesListAdapter(listFavorites).apply {
        clickHandler = this@BillsActivity
      }.also {
        productsList.setAdapter(it)
      }

    }

  }

  override fun onFavClicked(favItem: FavoritesBillModel) {

    // Only these four fields are carried over, so payment receives the same type as a product tap.
    onProductSelected(VasProductModel(
      prodSubCode = favItem.productsubCode,
      prodDesc = favItem.provider,
      prodCode = favItem.productCode,
      accountNumber = favItem.accountNumber
    ))

  }

  override fun onProductSelected(product: VasProductModel) {
    // The cast picks the Parcelable overload of putExtra.
    startActivity(Intent(mActivity, BillPaymentActivity::class.java).putExtra("product", product as Parcelable))
    overridePendingTransition(R.anim.slide_up, R.anim.slide_up)
  }

  override fun onError(msg: String?) {
    // A null message falls back to the connection_error string.
    AppUtils.showAlert(mActivity, null, msg ?: getString(R.string.connection_error), true)
    productsList.showLoading(false)
  }

  override fun onResume() {
    super.onResume()
    viewModel?.onViewResumed()
  }


}
