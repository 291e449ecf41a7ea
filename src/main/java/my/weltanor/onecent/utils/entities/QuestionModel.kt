/*
 * Holds one name and value pair, both as non-null strings.
 */
package my.weltanor.onecent.utils.entities

data class QuestionModel(
    val Name: String,
    val Value: String
)
