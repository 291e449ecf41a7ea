/*
 * Lists two identity document kinds, MYKAD and PASSPORT.
 */
package my.weltanor.onecent.utils.entities

enum class ICPassport {
    MYKAD, PASSPORT
}
