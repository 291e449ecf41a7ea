package my.weltanor.onecent.utils.entities

/**
 * Three kinds used to tag a MainFunctionModel via its type field.
 */
enum class MainType {
    TRANSFER_MONEY,
    QR_PAY,PAY_BILLS
}
