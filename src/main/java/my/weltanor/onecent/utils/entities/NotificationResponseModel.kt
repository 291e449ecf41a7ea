/*
 * Holds one notification record as immutable data, with no behaviour beyond what a Kotlin data
 * class generates.
 */
package my.weltanor.onecent.utils.entities

/**
 * Equality, hashing and copy cover every constructor property, including the nested requestMoney;
 * id, title, message, createdDate, includedsegments, tagName, reason, subId and userName are
 * non-null, while the rest may be null.
 */
data class NotificationResponseModel(
    val id: Int,
    val title: String,
    val message: String,
    val createdDate: String,
    val deviceIdId: String?,
    val includedsegments:String,
    val resultError:String?,
    val transactionType :String?,
    val resultId:String?,
    val senderResource:String?,
    val tagName :String,
    val reason :String,
    val subId:String,
    val userName :String,
    val readStatus:String?,
    val requestMoney :RequestMoneyModel?,
    val transactionId:String?,
    val originName : String? ,
    val originWalletName : String? ,
    val destinationName : String? ,
    val destinationWalletName: String?,
    val transactionCode: String?,
    val amount : String?,
    val note: String?





)
