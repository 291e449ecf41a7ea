/*
 * Pairs a merchant Data payload with an untyped Errors list and a HasError flag.
 */
package my.weltanor.onecent.utils.entities.get_merchant

data class GetMerchantResponseModel(
    val Data: Data,
    val DataExtra: DataExtra,
    val Errors: List<Any>,
    val HasError: Boolean
)
