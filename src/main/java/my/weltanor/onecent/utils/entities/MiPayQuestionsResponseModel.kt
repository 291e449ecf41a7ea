/*
 * Wraps a non-null list of QuestionModel entries under AuthQnA.
 */
package my.weltanor.onecent.utils.entities

data class MiPayQuestionsResponseModel(
        val AuthQnA: List<QuestionModel>
)
