/*
 * Pairs a numeric telco id with its name string.
 */
package my.weltanor.onecent.utils.entities

data class TelcoEntity(val id: Int, val telco: String)
