/*
 * Holds the fields of a sale request as mutable nullable strings; all default to empty except
 * billId and note, which share a fixed default.
 */
package my.weltanor.onecent.utils.entities

data class DoSaleRequestModel(
    var accountType: String? = "",
    var beneAccountNo: String? = "",
    var merchantId: String? = "",
    var productCode: String? = "",
    var serviceProvider: String? = "",
    var productSubCode: String? = "",
    var transactionId: String? = "",
    var billId: String? = "123456",
    var note: String? = "123456",
    var transactionAmount: String? = ""
)
