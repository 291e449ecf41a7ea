/*
 * Groups status strings into green, orange and red sets and holds no logic that maps a status to a
 * colour.
 */
package my.weltanor.onecent.utils.base

class ColorByStatus {

    val greens = arrayOf("PAID", "APPROVED")
    val oranges = arrayOf("UN_APPROVED")
    val reds = arrayOf("OVERDUE")
}
