/*
 * Holds user registration fields as a plain data class with no logic. The nullable vars can be set
 * after construction, and realmName is "EIPayUsers" unless overridden.
 */
package my.weltanor.onecent.utils.entities

data class UserRegisterModel(
    val address: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val login: String,
    val idType: Int? = 0,
    val idNumber: String,
    val introducer: String,
    val placement: String,
    val mobile: String,
    val password: String,
    var introducerBy: String? = null,
    var placementAt: String? = null,
    var keyinby: String? = null,
    var registrationType: String? = null,
    var realmName: String? = "EIPayUsers"
)
