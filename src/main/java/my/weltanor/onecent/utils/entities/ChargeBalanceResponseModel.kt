/*
 * Holds a single nullable url string, compared by value as a data class.
 */
package my.weltanor.onecent.utils.entities

data class ChargeBalanceResponseModel (
    val url:String?
)
