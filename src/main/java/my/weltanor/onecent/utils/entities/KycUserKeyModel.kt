/*
 * Wraps a single ekycUserKey string so it can be passed as its own model.
 */
package my.weltanor.onecent.utils.entities

data class KycUserKeyModel(
    val ekycUserKey: String
)
