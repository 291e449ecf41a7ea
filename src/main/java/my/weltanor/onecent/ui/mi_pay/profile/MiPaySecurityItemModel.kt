/*
 * One row of the security list: its label, icon drawable id and action type.
 */
package my.weltanor.onecent.ui.mi_pay.profile

data class MiPaySecurityItemModel(
    val title: String,
    val icon : Int,
    val type : MiPaySecurityItemType
)
