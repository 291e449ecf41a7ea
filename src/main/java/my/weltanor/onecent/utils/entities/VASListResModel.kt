/*
 * Holds a reply made of error fields, two ids, OpName and a product list.
 */
package my.weltanor.onecent.utils.entities

data class VASListResModel(
    val ErrCode: String,
    val ErrMsg: String,
    val Id: Int,
    val OpName: String,
    val RequestId: Int,
    val Products: List<VasProductModel>
)
