/*
 * Holds used and total as nullable strings, both defaulting to null.
 */
package my.weltanor.onecent.utils.entities

data class DataResultEntity(val used: String?=null, val total: String?=null)
