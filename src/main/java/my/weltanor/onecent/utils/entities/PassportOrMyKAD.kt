/*
 * A two-value choice between PASSPORT and MYKAD.
 */
package my.weltanor.onecent.utils.entities

enum class PassportOrMyKAD {
    PASSPORT, MYKAD
}
