/*
 * Holds a single non-null password value in a data class.
 */
package my.weltanor.onecent.utils.base

data class PasswordChangeModel(
    val password: String,
)
