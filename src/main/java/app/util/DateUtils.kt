/*
 * Converts date strings between ISO, display (dd/MM/yyyy) and short text forms, and splits display
 * dates into numeric parts.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Locale

fun String.capitalizeWords(): String {
    return split(" ").joinToString(" ") {
        it.capitalize(Locale.ROOT)
    }
}

fun String.isoDateToDisplay(): String {
    val fromDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val toDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    return toDate.format(fromDate.parse(this)!!)
}

/**
 * MMM is read in the device locale, so month names must be in that locale's language.
 */
fun String.textDateToDisplay(): String {
    val fromDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    val toDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    return toDate.format(fromDate.parse(this)!!)
}

fun String.displayDateToIso(): String {
    val fromDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    val toDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return toDate.format(fromDate.parse(this)!!)
}

/**
 * Removing the slashes leaves ddMMyyyy, which is read by character position: day 0-1, month 2-3,
 * year 4-7.
 */
fun String.parseDay(): Int {
    return this.replace("/", "").substring(0, 2).toInt()
}

/**
 * Subtracts one to give a zero-based month, so "03" becomes 2.
 */
fun String.parseMonth(): Int {
    return (this.replace("/", "").substring(2, 4).toInt()) - 1
}

fun String.parseYear(): Int {
    return this.replace("/", "").substring(4, 8).toInt()
}
