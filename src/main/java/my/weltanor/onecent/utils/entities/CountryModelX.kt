/*
 * Holds a country's code, dial_code and name, all required non-null strings.
 */
package my.weltanor.onecent.utils.entities

data class CountryModelX(
    val code: String,
    val dial_code: String,
    val name: String
)
