/*
 * Carries one user account's identity, status and contact fields as read-only values, each
 * declared non-null.
 */
package my.weltanor.onecent.utils.entities

data class RegisterResponseModel(
    val id: Int,
    val login: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val status: String,
    val langKey: String,
    val imageUrl: String,
    val resetDate: String,
    val phoneNumber: String,
    val postalCode: String,
    val address: String
)
