/*
 * Shows a token expiry notice once: tokenExpired() saves false under the seen flag, and the next
 * read of message returns the text and sets the flag back to true.
 */
package my.weltanor.onecent.utils.base

class TokenExpireUtil {
    companion object {
        // Returns the expiry message only once after tokenExpired() was called
        val message: String?
            get() {
                // The default is true, so message returns null when no flag has been saved.
                val markSeen = Gen.getData("TOKEN_EXPIRED_MESSAGE_SEEN", true) == true
                if (!markSeen) {
                    Gen.saveData("TOKEN_EXPIRED_MESSAGE_SEEN", true)
                    return "Your Token/Session expired. Please login with this form."
                }
                return null
            }

        fun tokenExpired() {
            Gen.saveData("TOKEN_EXPIRED_MESSAGE_SEEN", false)
        }
    }
}
