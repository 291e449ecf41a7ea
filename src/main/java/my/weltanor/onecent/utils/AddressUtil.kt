/*
 * Keeps one address under the key "address" through Gen, with null as the default when reading.
 */
package my.weltanor.onecent.utils

import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.AddressEntity

object AddressUtil {
    private const val KEY = "address"
    fun getAddress(): AddressEntity? = Gen.getData<AddressEntity?>(KEY, null)
    fun saveAddress(address: AddressEntity) { Gen.saveData(KEY, address) }
    fun cleanAddress() { Gen.removeData(KEY) }
}
