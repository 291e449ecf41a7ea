/*
 * Groups a non-null list of NewMerchantModel with a non-null list of errors of any type.
 */
package my.weltanor.onecent.utils.entities

data class BazarResponseModel (
    val Data : List<NewMerchantModel>,
    val Errors : List<Any>
        )
