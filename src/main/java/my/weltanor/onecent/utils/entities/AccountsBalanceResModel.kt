/*
 * Holds three nullable account strings named paccount, raccount and vaccount.
 */
package my.weltanor.onecent.utils.entities

data class AccountsBalanceResModel(
    val paccount: String?,
    val raccount: String?,
    val vaccount: String?
)
