/*
 * One order line pairing a product id with its requested count.
 */
package my.weltanor.onecent.utils.bazar

data class BazaarAddOrderProductEntity(val count: Int, val productID: Int)
