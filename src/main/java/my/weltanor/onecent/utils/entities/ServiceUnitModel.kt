/*
 * Holds a service unit with nullable Long ids and an optional comment.
 */
package my.weltanor.onecent.utils.entities

data class ServiceUnitModel (
   val id:Long?,
   val name: String,
   val unitType:String?,
   val comment:String?,
   val serviceUnitTypeId:Long?,
   val serviceGroupId: Long?,
   val serviceUnitId: Long?
)
