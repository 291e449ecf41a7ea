/*
 * Carries a registration reply as two strings: an error code and a message.
 */
package my.weltanor.onecent.utils.entities

data class UserRegisterResponseModel(
    val errorCode: String,
    val message: String
)
