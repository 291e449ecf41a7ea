/*
 * Keeps one basket under the key "basket" through Gen, with null as the default when reading.
 */
package my.weltanor.onecent.utils

import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.BasketModel

object BasketUtil {
    private const val KEY = "basket"
    fun getBasket(): BasketModel? = Gen.getData<BasketModel?>(KEY, null)
    fun saveBasket(basket: BasketModel) { Gen.saveData(KEY, basket) }
    fun cleanBasket() { Gen.removeData(KEY) }
}
