/*
 * Carries user name, device, session, check digit, and one question with its answer, all as
 * non-null strings.
 */
package my.weltanor.onecent.utils.entities

data class MiPayCheckAnswerRequestModel(
    val UserName: String,
    val DeviceInfo: String,
    val SessionID: String,
    val CheckDigit: String,
    val UserAuthQnAQ1: String,
    val UserAuthQnAA1: String
)
