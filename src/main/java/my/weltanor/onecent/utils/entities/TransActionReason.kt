/*
 * Enumerates the reasons a transaction can carry, with separate sender and receiver constants for
 * sending money.
 */
package my.weltanor.onecent.utils.entities

enum class TransActionReason {
    NONE,
    SEND_MONEY_SENDER,
    SEND_MONEY_RECEIVER,
    REQUEST_MONEY,
    WITHDRAW,
    TOPUP,
    GIFT,
    CASH_BACK,
    WITHDRAW_VAS
}
