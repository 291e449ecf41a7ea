/*
 * Balance reply with error fields, a total as text, and a nullable card list.
 */
package my.weltanor.onecent.utils.entities

data class MiPayGetBalanceResponseModel(
        val OpName: String,
        val ErrCode: String,
        val ErrMsg: String,
        val TotalCardAvailBal: String,
        val CardInfo: List<MiPayCardInfoModel>?
)
