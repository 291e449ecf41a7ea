/*
 * Carries user profile fields for an update request. Every field is nullable and has a default, so
 * an instance can be built from any subset of fields; authorities defaults to an empty mutable
 * list and id to 0.
 */
package my.weltanor.onecent.utils.entities

data class UpdateUserRequestModel(
    val address: String? = null,
    val authorities: List<Any>? = mutableListOf(),
    val email: String? = null,
    val firstName: String? = null,
    val id: Int? = 0,
    val lastName: String? = null,
    val login: String? = null,
    val phoneNumber: String? = null,
    val postalCode: String? = null
)
