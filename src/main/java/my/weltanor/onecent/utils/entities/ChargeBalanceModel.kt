/*
 * Carries an amount, two currencies, device ID and deposit type, each nullable.
 */
package my.weltanor.onecent.utils.entities

data class ChargeBalanceModel(
    val amount:Double?,
    val destinationCurrency:String?,
    val sourceCurrency:String?,
    val deviceIdNumber:String?,
    val depositType:String?
)
