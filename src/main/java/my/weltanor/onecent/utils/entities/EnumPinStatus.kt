/*
 * Tells whether a PIN is defined; only these two states exist.
 */
package my.weltanor.onecent.utils.entities

enum class EnumPinStatus {
    PIN_DEFINED,
    PIN_UNDEFINED
}
