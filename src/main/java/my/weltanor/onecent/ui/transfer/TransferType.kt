/*
 * Transfer directions as source and destination kinds; names are sent verbatim.
 */
package my.weltanor.onecent.ui.transfer

enum class TransferType {
    TRANSFER_VACCOUNT_VACCOUNT,
    TRANSFER_EWALLET_RACCOUNT,
    TRANSFER_EWALLET_PACCOUNT,
    TRANSFER_EWALLET_VACCOUNT,
    TRANSFER_RACCOUNT_EWALLET,
    TRANSFER_RACCOUNT_PACCOUNT,
    TRANSFER
}
