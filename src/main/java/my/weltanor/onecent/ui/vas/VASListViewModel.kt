/*
 * Fetches the VAS product JSON when the view is created, splits it by top-level key into category
 * lists, and publishes category names and product lists through LiveData. Control runs from
 * onViewCreated to getVasList, then getCategories, mapCategoryToProductModel and
 * getFilterByCategory("all"), which clears the loading flag. The filter methods read allProducts
 * and allProductsMap, so they only return products after a successful response has been parsed.
 */
package my.weltanor.onecent.ui.vas

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.Locale

import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.entities.NVasProductModel
import my.weltanor.onecent.utils.entities.VASListResModel
import my.weltanor.onecent.utils.entities.VasCategoryModel
import my.weltanor.onecent.utils.network.RestClient

class VASListViewModel : BaseViewModel<VasContract>() {
    /**
     * Holds the last successful response body. mapCategoryToProductModel reads each category array
     * from it, so it must be set before getCategories runs.
     */
    var originalJson: JsonObject? = JsonObject()
    /**
     * Keyed by lowercased category name, so "Mobile" is stored under "mobile". getFilterByCategory
     * looks lists up here.
     */
    private val allProductsMap = HashMap<String, List<NVasProductModel>>()
    /**
     * A flattened union of every category list, rebuilt on each response. It backs the "all"
     * filter and the word search.
     */
    private val allProducts: MutableList<NVasProductModel> = mutableListOf()
    private lateinit var categories: MutableList<String>

    val productLists = MutableLiveData<List<NVasProductModel>>()
    val isInLoading = MutableLiveData<Boolean>()
    val categoryList = MutableLiveData<List<String>>()

    override fun onViewCreated() {
        super.onViewCreated()
        getVasList()
    }

    private fun getVasList() {
        isInLoading.postValue(true)
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().getVasProductsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        // The loading flag stays true here. It is cleared once getFilterByCategory
                        // has posted the lists.
                        originalJson = it.body() as JsonObject?
                        getCategories(originalJson.toString())
                    } else {
                        isInLoading.postValue(false)
                    }
                }, {
                    // On a failed request only the spinner is cleared, and any previously posted
                    // lists stay as they were.
                    isInLoading.postValue(false)
                })
        )
    }


    private fun handleResponse(results: VASListResModel) {

    }

    private fun getCategories(js: String) {
        categories = mutableListOf()
        val asJsonObject = JsonParser().parse(js).asJsonObject
        for ((key, _) in asJsonObject.entrySet()) {
            // Each key is capitalized for display, so "mobile" becomes "Mobile".
            categories.add(key.capitalize())
        }
        // This runs before "All" is added, so no lookup is attempted for an "all" array.
        mapCategoryToProductModel(categories)
        categories.add("All")
        // Natural String order puts uppercase letters before lowercase ones.
        categories.sort()
        // keep "International" at the end of the list
        if (categories.contains("International")) {
            categories.remove("International")
            categories.add("International")
        }
        categoryList.postValue(categories)
    }

    private fun mapCategoryToProductModel(categories: MutableList<String>) {
        for (item in categories) {
            val lower = item.lowercase()
            val jsonArray = originalJson?.getAsJsonArray(lower)
            // Gson needs a TypeToken to recover the generic list type at runtime.
            val type: Type = object : TypeToken<List<NVasProductModel?>?>() {}.type
            val vasList: List<NVasProductModel> = Gson().fromJson(
                jsonArray,
                type
            )

            for (vasItem in vasList) {
                // Each product is tagged with its lowercased category, so items in the flat list
                // keep their origin.
                vasItem.category = lower
            }
            allProductsMap[lower] = vasList
        }

        // The list is cleared first so that a repeated response does not duplicate products. Its
        // order follows HashMap iteration, not the sorted categories.
        allProducts.clear()
        for (list in allProductsMap.values)
            for (item in list) {
                allProducts.add(item)
            }

        getFilterByCategory("all")
    }

    fun getFilterByCategory(cat: String) {
        val catLower = cat.lowercase()
        // The match ignores case, so "Mobile" and "mobile" select the same list. A category that
        // is not in the map posts null.
        if (catLower == "all") {
            productLists.postValue(allProducts)
        } else {
            productLists.postValue(allProductsMap[catLower])
        }
        // The loading flag is cleared on every call, not only the first one.
        isInLoading.postValue(false)

    }

    fun filterByCat(cat: VasCategoryModel) {

    }


    fun filterVasListByWord(word: String?) {
        // A null word posts nothing. A blank word trims to "", which every description contains,
        // so all products are posted. The search always covers all products, whatever category
        // filter is active.
        if (word != null) {
            val filterList = mutableListOf<NVasProductModel>()
            val lowerWord = word.trim().lowercase(Locale.getDefault())
            for (p in allProducts) {
                if (p.prodDesc.lowercase(Locale.getDefault()).contains(lowerWord) ||
                    p.prodDescLong.lowercase(Locale.getDefault()).contains(lowerWord)
                ) {
                    filterList.add(p)
                }
            }
            productLists.postValue(filterList)
        }

    }
}
