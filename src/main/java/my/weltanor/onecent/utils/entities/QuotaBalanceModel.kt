/*
 * Holds a data quota and its balance as two non-null doubles.
 */
package my.weltanor.onecent.utils.entities

data class QuotaBalanceModel(
    val dataQuota: Double,
    val dataBalance: Double,
)
