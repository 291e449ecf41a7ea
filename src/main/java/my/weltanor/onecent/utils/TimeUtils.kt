/*
 * Formats and compares dates and times for display, and opens a date picker for picking a birth
 * date. The helpers take three kinds of input: date-time strings, epoch seconds (getDate and
 * unixTimeToFormattedTime multiply by 1000) and epoch milliseconds (compareTimes). Every pattern
 * uses Locale.ENGLISH, and each call builds its own SimpleDateFormat, so no formatter is shared.
 */
package my.weltanor.onecent.utils

import android.content.Context
import android.text.format.DateFormat
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.weltanor.utils.models.CompareTimeModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TimeUtils {
    companion object {

        /**
         * Only the first 19 characters, up to whole seconds, are parsed, so any fractional part or
         * zone suffix is dropped. A ParseException gives null, but a string shorter than 19
         * characters throws StringIndexOutOfBoundsException from substring.
         */
        fun convertDateTime(dateTime: String?): String? {
            if (dateTime == null) return null
            var parsedDate: Date?
            try {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                parsedDate = format.parse(dateTime.substring(0, 19))
                return SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.ENGLISH).format(parsedDate)
            } catch (pe: ParseException) {
                return null
            }
        }

        fun getDate(timestamp: Long?): String {
            if (timestamp == null) return ""

            val cal = Calendar.getInstance(Locale.ENGLISH)
            cal.timeInMillis = timestamp * 1000L
            val date = DateFormat.format("dd MMM yyyy, HH:mm", cal).toString()
            return date
        }

        /**
         * Both arguments are epoch milliseconds written as text, and non-numeric text throws
         * NumberFormatException. A gap of 0 to 24 whole hours gives the "1 Day" result counted in
         * hours. A gap of 25 to 720 hours gives "1 Month" counted in days. A negative or larger
         * gap gives null. For example, a gap of 90,000,000 ms is 25 hours, so the month branch
         * runs with a day count of 1.
         */
        fun compareTimes(
            startTimeSTR: String = System.currentTimeMillis().toString(),
            endTimeSTR: String
        ): CompareTimeModel? {
            val startTime: Long = startTimeSTR.toLong()
            val endTime: Long = endTimeSTR.toLong()

            if (endTime.length() != startTime.length()) {
                return null
            }

            val difference = endTime - startTime

            val diffHours = TimeUnit.MILLISECONDS.toHours(difference)
            val diffDay = TimeUnit.MILLISECONDS.toDays(difference)

            if (diffHours in 0..24) {
                return CompareTimeModel(
                    "1 Day",
                    "$diffHours Hours",
                    "24",
                    "Hours",
                    diffHours.toString()
                )
            } else if (diffHours in 25..720) {
                return CompareTimeModel(
                    "1 Month",
                    "$diffDay Days",
                    "30",
                    "Days",
                    diffDay.toString()
                )
            } else {
                return null
            }
        }


        /**
         * Expects six digits in YYMMDD order. Shorter input throws, and a non-digit year throws
         * NumberFormatException. Years up to the last two digits of the current year map to 20xx
         * and later ones to 19xx, so with a current value of 30, "05" gives 2005 and "45" gives
         * 1945.
         */
        fun fetchDateFromMyKad(myKad6Digits: String?): String? {
            if (myKad6Digits == null) return myKad6Digits
            val year = myKad6Digits.substring(0, 2)
            val month = myKad6Digits.substring(2, 4)
            val day = myKad6Digits.substring(4, 6)

            val currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100

            val prefix = if (year.toInt() <= currentYear) "20" else "19"

            return "$prefix$year-$month-$day"
        }

        fun dateToFormat(date: Date, format: String): String {
            val sdf = SimpleDateFormat(format, Locale.ENGLISH)
            return sdf.format(date)
        }

        /**
         * Takes epoch seconds, and if formatting throws, it returns the exception's text instead
         * of null.
         */
        fun unixTimeToFormattedTime(time: Long?): String? {

            if (time == null) return null

            return try {

                val sdf = SimpleDateFormat("dd MMMM hh:mm a", Locale.ENGLISH)
                sdf.format(Date(time * 1000))
            } catch (e: Exception) {
                e.toString()
            }
        }

        fun showDatePicker(context: Context, title: String, event: (date: Date) -> Unit) {
            val currentDate = Calendar.getInstance()
            // The default date and the latest selectable date are both thirteen years before now,
            // so no later date can be picked. Only the day-of-month, month-name and year wheels
            // are shown.
            currentDate.add(Calendar.YEAR, -13)


            SingleDateAndTimePickerDialog.Builder(context).bottomSheet()
                            .title(title)
                            .setTimeZone(TimeZone.getDefault())
                            .curved()
                            .displayMinutes(false)
                            .displayHours(false)
                            .displayDays(false)
                            .setDayFormatter(SimpleDateFormat("dd MMMM hh:mm a", Locale.ENGLISH))
                            .displayMonth(true)
                            .displayMonthNumbers(false)
                            .displayYears(true)
                            .defaultDate(currentDate.time)
                            .maxDateRange(currentDate.time)
                            .displayDaysOfMonth(true)
                            .listener { date: Date ->
                                event(date)
                            }
                            .display()

        }

        /**
         * Throws ParseException when the input does not match oldFormat.
         */
        fun changeDateTimeFormat(dateTime: String?, oldFormat: String, newFormat: String): String = SimpleDateFormat(oldFormat, Locale.ENGLISH).parse(dateTime).let { parsedDate ->
            SimpleDateFormat(newFormat, Locale.ENGLISH).format(parsedDate)
        }

        /**
         * Recomputed on each read from the device's current hour, so hour 12 gives "afternoon" and
         * hour 21 gives "night".
         */
        val greeting: String
            get() = when (Calendar.getInstance()[Calendar.HOUR_OF_DAY]) {
                in 0..11 -> "morning"
                in 12..15 -> "afternoon"
                in 16..20 -> "evening"
                in 21..23 -> "night"
                else -> "Hi "
            }


    }
}
