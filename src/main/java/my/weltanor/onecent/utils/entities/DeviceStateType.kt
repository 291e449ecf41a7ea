/*
 * Three lowercase constants, so name() and valueOf() use these exact spellings.
 */
package my.weltanor.onecent.utils.entities

enum class DeviceStateType {

    activated, deactivated, none

}
