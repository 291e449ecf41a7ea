/*
 * Offer data whose six properties all default to null, so OfferModel() needs no arguments.
 */
package my.weltanor.onecent.utils.entities

data class OfferModel(
    val description: String? = null,
    val filename: String? = null,
    val id: Int? = null,
    val image: String? = null,
    val link: String? = null,
    val title: String? = null
)
