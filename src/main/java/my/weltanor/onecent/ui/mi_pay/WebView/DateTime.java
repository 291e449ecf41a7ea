/*
 * Static and instance helpers that format the current time and convert date strings between
 * SimpleDateFormat patterns. The parsers catch ParseException, print it and return a fallback: an
 * empty string, false or 0.
 */
package my.weltanor.onecent.ui.mi_pay.WebView;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime {

    /**
     * These patterns are public and not final. formatDate(String, String) parses with dateFormat
     * and formatTime parses with timeFormat, so reassigning either changes what those methods
     * accept.
     */
    public static String dateFormat = "yyyyMMdd";              // Eg: 20200730
    public static String dateFormatD = "yyyy-MM-dd";           // Eg: 2020-07-30
    public static String dateFormatE = "d MMM yyyy";           // Eg: 30 Jul 2020
    public static String dateTimeFormat  = "dd/MM/yyyy HH:mm:ss";
    public static String dateTimeFormatSecondary = "dd-MM-yyyy HH:mm:ss";
    public static String getDateTimeFormatSecondary = "EEE, d MMM yyyy HH:mm:ss";
    public static String timeFormat = "HHmm";                  // Eg: 1534 (3.34 PM)
    public static String timeFormatD = "HH:mm:ss";
    public static String formatDateTimeTxnHistory = "d MMM yyyy";  //Eg: 30 Jul 2020

    public static String getDate(  String dateFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(cal.getTime());
    }

    public static String getTime(String timeFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    public String getDateTime(String dateTime){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateTime, Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    /**
     * Parses expDate with the static dateFormat, then reformats it. Example:
     * formatDate(dateFormatE, "20200730") gives "30 Jul 2020" in an English locale.
     */
    public static String formatDate(String dFormat, String expDate){
        String mExpDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            SimpleDateFormat sFormat = new SimpleDateFormat(dFormat, Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(expDate));

            mExpDate = sFormat.format(cal.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return mExpDate;
    }

    /**
     * The input pattern is passed in, so any pair of formats can be converted. It returns "" on a
     * parse failure.
     */
    public static String formatDate(String dOutFormat, String dInFormat, String targetDate){
        String convDate = "";
        try {
            SimpleDateFormat sInFormat  = new SimpleDateFormat(dInFormat, Locale.getDefault());
            SimpleDateFormat sOutFormat = new SimpleDateFormat(dOutFormat, Locale.getDefault());

            Date dt = sInFormat.parse(targetDate);
            convDate = sOutFormat.format(dt);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return convDate;
    }

    /**
     * True only when parsing succeeds and the date is strictly before now. A date-only pattern
     * parses to local midnight, so today's date counts as passed.
     */
    public static boolean passedDate(String dFormat, String targetDate){
        boolean hasPassed = false;
        try {
            Date dt = new SimpleDateFormat(dFormat, Locale.getDefault()).parse(targetDate);

            Date dtNow = new Date();
            if (dt.before(dtNow)){
                hasPassed = true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return hasPassed;
    }

    /**
     * Example: formatTime(timeFormatD, "1534") gives "15:34:00".
     */
    public static String formatTime(String tFormat, String expTime){
        String mExpTime = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
                SimpleDateFormat sFormat = new SimpleDateFormat(tFormat, Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(expTime));
                mExpTime = sFormat.format(cal.getTime());

            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        return mExpTime;
    }

    /**
     * Returns dateStart minus dateStop in milliseconds, which is positive when the start is later.
     * Both strings must match dateTimeFormat, or the result is 0.
     */
    public long compareTwoDate(String dateStart, String dateStop){
        long diff = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
            Date dt1 = format.parse(dateStart);
            Date dt2 = format.parse(dateStop);
            diff = dt1.getTime() - dt2.getTime();

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return diff;
    }

    /**
     * Integer division truncates toward zero, so 1999 ms gives 1 second and −1999 ms gives −1.
     */
    public long convertSecFromMilli(long milliseconds){
        long diffSecond = milliseconds / 1000;
        return diffSecond;
    }

    public  long convertMinFromMilli(long milliseconds){
        long diffMinutes = milliseconds / (60 * 1000);
        return diffMinutes;
    }

    public  long convertHourFromMilli(long milliseconds){
        long diffHours = milliseconds / (60 * 60 * 1000);
        return diffHours;
    }
    public  long convertDayFromMilli(long milliseconds){
        // 24*60*60*1000 = 86,400,000 still fits in an int before the long division.
        long diffDays = milliseconds / (24 * 60 * 60 * 1000);
        return diffDays;
    }

    public static long getDateTimeInMillli(String dateTimeFormat, String date) {
        Date formattedDate = null;
        SimpleDateFormat dateTimeInGMT   = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        try {
            formattedDate = dateTimeInGMT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate.getTime();
    }

    /**
     * The span is measured from the current time, giving text such as "5 minutes ago".
     */
    public static String getMomentsAgo(long time) {
        return (String) DateUtils.getRelativeTimeSpanString(time);
    }
}
