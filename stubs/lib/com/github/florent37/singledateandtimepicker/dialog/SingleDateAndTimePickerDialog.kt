// Stand-in for SingleDateAndTimePicker's dialog (com.github.florent37.singledateandtimepicker): an android.app.DatePickerDialog.
package com.github.florent37.singledateandtimepicker.dialog

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SingleDateAndTimePickerDialog {
    class Builder(private val context: Context) {
        private var title: String? = null
        private var zone: TimeZone = TimeZone.getDefault()
        private var default: Date? = null
        private var max: Date? = null
        private var listener: ((Date) -> Unit)? = null
        /**
         * These options and the display flags below are ignored: the stub always shows a plain
         * date picker without hours or minutes, unlike the library's configurable wheel picker.
         */
        fun bottomSheet() = this
        fun curved() = this
        fun title(t: String?) = apply { title = t }
        fun setTimeZone(z: TimeZone) = apply { zone = z }
        fun displayMinutes(b: Boolean) = this
        fun displayHours(b: Boolean) = this
        fun displayDays(b: Boolean) = this
        fun displayMonth(b: Boolean) = this
        fun displayMonthNumbers(b: Boolean) = this
        fun displayYears(b: Boolean) = this
        fun displayDaysOfMonth(b: Boolean) = this
        fun setDayFormatter(f: SimpleDateFormat) = this
        fun defaultDate(d: Date) = apply { default = d }
        fun maxDateRange(d: Date) = apply { max = d }
        fun listener(l: (Date) -> Unit) = apply { listener = l }

        fun display() {
            val c = Calendar.getInstance(zone).apply { default?.let { time = it } }
            DatePickerDialog(context, { _, y, m, d ->
                listener?.invoke(Calendar.getInstance(zone).apply { clear(); set(y, m, d) }.time)
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).apply {
                setTitle(title)
                max?.let { datePicker.maxDate = it.time }
                show()
            }
        }
    }
}
