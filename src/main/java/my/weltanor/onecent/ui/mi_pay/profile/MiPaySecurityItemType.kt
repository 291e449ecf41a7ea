/*
 * The actions a security row can trigger; the activity's tap handler switches on these.
 */
package my.weltanor.onecent.ui.mi_pay.profile

enum class MiPaySecurityItemType {
    CHANGE_PASSWORD,
    CHANGE_TRANSACTION_PIN,
    LOGOUT
}
