/*
 * Enumerates exactly three kinds of transaction: deposit, withdraw and transfer.
 */
package my.weltanor.onecent.utils.entities

enum class TransActionType {
    DEPOSIT,
    WITHDRAW,
    TRANSFER
}
