/*
 * Shows a timestamp as a three-letter month name, a day of month and a relative age such as "3
 * hours ago". Setting time stores the value and re-runs init(), which fills all three text views.
 * Nothing from the timestamp is shown until time is first set. Both the displayed date and the age
 * use the timestamp shifted by the default zone's raw offset.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import my.weltanor.onecent.R

class DateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true)

    }

    /**
     * Milliseconds since the epoch. Each assignment refreshes the texts and requests a redraw.
     */
    var time: Long = 0L
        set(value) {
            field = value
            init()
            invalidate()
        }

    fun init() {
        // rawOffset excludes daylight saving, so during summer time the shifted value differs from
        // local wall time by the DST amount.
        val missingTimeZoneOffset = GregorianCalendar().timeZone.rawOffset
        val prednost = time.plus(missingTimeZoneOffset)
        val calendar = Calendar.getInstance()

        calendar.time = Date(prednost.plus(0))
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)

        findViewById<MyTextView>(R.id.monthView).setText(getMonthForInt(month))
        findViewById<MyTextView>(R.id.dayView).setText("" + day)

        val now = Date().time
        // Elapsed seconds, which are negative when the shifted time lies in the future.
        val diff = (now - prednost) / 1000
        Log.d("diff_",""+ now + "   "+prednost + " "+diff)
        Log.d("diff_0",""+ missingTimeZoneOffset )
        // Under a minute, or a future time, becomes 1 after the clamp below, so the text reads "1
        // mins ago".
        var diffMin = diff /60
        // show at least one minute
        if (diffMin < 1L) {
            diffMin = 1L
        }
        val diffHour = diff /3600
        // Integer division truncates, so 90000 s gives diffHour 25 and diffDay 1.
        val diffDay = diff /3600/24

        // Integer division; diff 3000000 s gives 34 in diffDay and 1 here, so "1 month ago".
        val diffMonth = diffDay / 30
        var text = ""
        // The largest nonzero unit wins: 7200 s gives diffDay 0 and diffHour 2, so the text is "2
        // hours ago".
        if(diffMonth>0){
            text = "$diffMonth month ago"
        }
        else if(diffDay>0){
            text = "$diffDay days ago"
        }
        else if(diffHour>0){
            text = "$diffHour hours ago"
        }
        else if(diffMin > 0){
            text = "$diffMin mins ago"
        }
        else {
            text =""
        }
        findViewById<MyTextView>(R.id.agoView).text = text
    }

    private fun setColor(color: Int){
        findViewById<ImageView>(R.id.icon).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        findViewById<MyTextView>(R.id.title).setTextColor(color)
    }

    // three-letter month name, "wro" for an index outside 0..11
    private fun getMonthForInt(num: Int): String {
        val months = DateFormatSymbols().months
        val month = if (num in 0..11) months[num] else "wrong"
        return month.take(3)
    }


}
