/*
 * Wraps one order in Data, with an error list and a HasError flag.
 */
package my.weltanor.onecent.utils.entities.order_response

data class OrderResponseModel(
    val Data: Data,
    val DataExtra: DataExtra,
    val Errors: List<Any>,
    val HasError: Boolean
)
