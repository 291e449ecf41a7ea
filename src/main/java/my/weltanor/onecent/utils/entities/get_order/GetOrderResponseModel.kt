/*
 * Pairs an order Data payload with an untyped Errors list and a HasError flag.
 */
package my.weltanor.onecent.utils.entities.get_order

data class GetOrderResponseModel(
    val Data: Data,
    val DataExtra: DataExtra,
    val Errors: List<Any>,
    val HasError: Boolean
)
