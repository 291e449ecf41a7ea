/*
 * Carries an offer's name, id and image as three required strings.
 */
package my.weltanor.onecent.utils.entities

data class OfferEntity(
    val name: String,
    val id: String,
    val image: String
) {
}
