/*
 * Three states for ResponseToUI.type: succeeded, failed, or still loading.
 */
package my.weltanor.onecent.utils.entities

enum class ResultType {
    SUCCESS,
    ERROR,
    LOADING
}
