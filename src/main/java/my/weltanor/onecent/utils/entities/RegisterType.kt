/*
 * Four registration kinds, named by whether and how a SIM is involved.
 */
package my.weltanor.onecent.utils.entities

enum class RegisterType {
    NEW_SIM,
    PORT_IN,
    WITHOUT_SIM,
    WITH_SIM,
}
