/*
 * Country title and code with currency; only currencyTitle may be omitted, defaulting to null.
 */
package my.weltanor.onecent.utils.entities

data class CountryModel(
    val title: String,
    val code: String,
    val currencyTitle: String? = null,
    val currencyCode: String
)
