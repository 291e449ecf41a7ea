/*
 * Carries one user's profile and audit fields as a data class, so equals and copy work across
 * every property.
 */
package my.weltanor.onecent.utils.entities

/**
 * Every property is nullable and has no default, so each must be passed, even if only as null.
 */
data class UserDetailModel(
    val address: String?,
    val authorities: List<String>?,
    val createdBy: String?,
    val createdDate: String?,
    val deviceToken: String?,
    val email: String?,
    val firstName: String?,
    val id: Int?,
    val imageUrl: String?,
    val langKey: String?,
    val lastModifiedBy: String?,
    val lastModifiedDate: String?,
    val lastName: String?,
    val login: String?,
    val phoneNumber: String?,
    val postalCode: String?,
    val status: String?
)
