/*
 * Decrypts through the String extension with the given password; the !! makes a null input throw.
 */
package my.weltanor.onecent.utils.base

import my.weltanor.onecent.utils.decrypt

object AES {
    fun decrypt(encrypted: String?, password: String): String = encrypted!!.decrypt(password)
}
