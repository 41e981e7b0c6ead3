/*
 * Formats millisecond durations as zero-padded hour, minute and second strings, and formats or
 * truncates dates using the locale held in LocaleUtils.currentLocale.
 */
package app.locale

import app.state.ThemeManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    @JvmStatic
    fun formatDuration(mTime: Long): String {
        // Adding 500 ms rounds to the nearest second; e.g. 3,723,600 ms becomes 3,724,100, giving
        // h=1, m=2, s=4 and "01:02:04".
        var time = mTime + 500 // round
        // Hours are not wrapped at 24, so long durations keep counting upward.
        val h = (time / 1000 / 3600).toInt()
        time -= h * 3600000L
        val m = (time / 1000 / 60).toInt()
        time -= m * 60 * 1000.toLong()
        val s = (time / 1000).toInt()
        return padTwoDigits(h) + ":" + padTwoDigits(m) + ":" + padTwoDigits(s)
    }

    @JvmStatic
    fun formatDurationCompact(mTime: Long): String {
        var time = mTime + 500 // round
        val h = (time / 1000 / 3600).toInt()
        time -= h * 3600000L
        val m = (time / 1000 / 60).toInt()
        time -= m * 60 * 1000.toLong()
        val s = (time / 1000).toInt()
        // Same arithmetic as formatDuration without separators, so 3,723,600 ms gives "010204".
        return padTwoDigits(h) + padTwoDigits(m) + padTwoDigits(s)
    }

    @JvmStatic
    fun padTwoDigits(num: Int): String {
        // Only adds a leading zero below ten; values of 100 or more keep all their digits.
        return if (num < 10) "0$num" else num.toString()
    }

    @JvmStatic
    fun formatDateFromResource(date: Date?, resId: Int): String {
        // The pattern comes from a string resource, so it follows the app's current resource
        // configuration.
        val pattern = ThemeManager.context.getString(resId)
        return SimpleDateFormat(pattern, LocaleUtils.currentLocale).format(date)
    }

    @JvmStatic
    fun formatDate(date: Date, pattern: String?): String {
        return SimpleDateFormat(pattern, LocaleUtils.currentLocale).format(date)
    }

    @JvmStatic
    fun startOfMonth(date: Date): Date {
        val zone = Calendar.getInstance()
        // Clearing resets every field, so after setting only year and month the day is 1 and the
        // time is midnight in the default zone.
        zone.clear()
        val curr = Calendar.getInstance()
        curr.time = date
        zone[Calendar.YEAR] = curr[Calendar.YEAR]
        val curr2 = Calendar.getInstance()
        curr2.time = date
        zone[Calendar.MONTH] = curr2[Calendar.MONTH]
        return zone.time
    }
}
