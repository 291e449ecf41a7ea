package my.com.m1.ekyc.ui.status

/**
 * An immutable holder of three nullable keys, with data-class equality and copy.
 */
data class UserVerifyModel(
    val userKey: String?,
    val projectKey: String?,
    val projectModel: String?
)
