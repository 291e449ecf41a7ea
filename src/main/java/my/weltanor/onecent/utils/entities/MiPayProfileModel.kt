/*
 * Profile details as six non-null strings, including the AuthQnAQ1 field.
 */
package my.weltanor.onecent.utils.entities

data class MiPayProfileModel(
        val FullName: String,
        val NickName: String,
        val Address: String,
        val Email: String,
        val MobileNo: String,
        val AuthQnAQ1: String
)
