/*
 * Names the kinds of entry a MoreListEntity row can stand for, held in its type field.
 */
package my.weltanor.onecent.utils.entities

enum class MoreFunType {
    MEMBERSHIP,
    CARD,
    MERCHANTS,
    INVITE_FRIEND,
    PRIVACY,
    LOGOUT,
    SUPPORT,
    ADDRESSES,
    SIM_OPERATION,
    CHANGE_NUMBER,
    SYSTEM_SETTINGS,
    MASTERCARD,
    ACTIVATE_SIM,
    BUY_PLAN_SUBSCRIPTION,
    KYC,
    FAQ,
    LANGUAGE,
    NOTIFICATION,
    MERCHANT_TRANSACTIONS
}
