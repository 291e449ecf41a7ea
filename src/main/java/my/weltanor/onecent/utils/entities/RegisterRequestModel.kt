/*
 * Carries sign-up data; every field is required except the nullable authorities, which defaults to
 * an empty list.
 */
package my.weltanor.onecent.utils.entities

data class RegisterRequestModel(
    val login: String,
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val postalCode: String,
    val address: String,
    val phoneNumber: String,
    val authorities: List<String>? = ArrayList()
)
