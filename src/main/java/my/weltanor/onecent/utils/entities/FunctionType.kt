/*
 * Enumerates six function kinds, carried by HomeFunctionModel's nullable functionType field.
 */
package my.weltanor.onecent.utils.entities

enum class FunctionType {
    ACCOUNT_SUMMARY,
    ONE_GOLD,
    MERCHANTS_LIST,
    OC_MARKETPLACE,
    ONECENT_MERCHANT,
    INTRODUCE_MEMBER
}
