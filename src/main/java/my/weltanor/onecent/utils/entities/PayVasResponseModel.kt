/*
 * A response holding one tracking number, which is never null.
 */
package my.weltanor.onecent.utils.entities

data class PayVasResponseModel(
    val trackingNumber:String
)
