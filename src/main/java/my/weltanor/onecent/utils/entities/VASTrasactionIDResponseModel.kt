/*
 * Holds one transaction record from a reply. Each String field is non-null, while each Any? field
 * may be null or hold a value of any type, so a reader must check and cast it before use.
 */
package my.weltanor.onecent.utils.entities

data class VASTrasactionIDResponseModel(
    val accountNumber: Any?,
    val accountType: String,
    val beneAccountNo: Any?,
    val createdDate: String,
    val emailAddress: Any?,
    val id: Int,
    val merchantId: String,
    val merchantOrderNo: String,
    val modifiedDate: Any?,
    val phoneNumber: String,
    val productCode: Any?,
    val productDescription: String,
    val productSubCode: Any?,
    val transactionAmount: Any?,
    val transactionCurrency: String,
    val transactionId: String,
    val transactionStatus: String,
    val transactionType: Any?
)
