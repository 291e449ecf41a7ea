/*
 * Pairs a type string with a nullable list of ads.
 */
package my.weltanor.onecent.utils.entities

data class AdsResultsModel(
    val type : String,
    val data : List<AdsModel> ?
)
