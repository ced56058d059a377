/*
 * Stateless helpers over Calendar, SimpleDateFormat and DateUtils. Each call reads the clock,
 * default locale and time zone afresh, so results follow the device settings.
 */
package app.notify

import android.content.Context
import android.text.format.DateUtils
import com.parentalcontrol.smartchild.web.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and duration helpers for schedules, daily limits and task rewards, in the default time zone.
 */
object TimeUtils {

    /** "21:30:00" becomes "9:30 PM"; text that is not HH:mm:ss is returned as it is. */
    fun formatTime12Hour(hhmmss: String): String {
        // Locale.US keeps parsing independent of the device locale. Parsing is lenient, so
        // "25:00:00" rolls over to 1:00 AM instead of failing.
        val time = SimpleDateFormat("HH:mm:ss", Locale.US).runCatching { parse(hhmmss) }.getOrNull() ?: return hhmmss
        // Output follows the device locale, so the AM/PM marker is localized.
        return SimpleDateFormat("h:mm a", Locale.getDefault()).format(time)
    }

    /** Whole hours and minutes of a duration in seconds; a negative duration shows as 0 min. */
    fun getDailyLimitText(ctx: Context, seconds: Int): String {
        // Integer division truncates: 3725 seconds gives 62 minutes, shown as 1 hour 2 minutes,
        // and 59 seconds shows as 0 minutes.
        val minutes = maxOf(seconds, 0) / 60
        return if (minutes >= 60) ctx.getString(R.string.time_hours_minutes, minutes / 60, minutes % 60)
        else ctx.getString(R.string.time_minutes, minutes)
    }

    /**
     * Wraps the text of getDailyLimitText in the reward string.
     */
    fun getRemainingScreenTimeText(seconds: Int, ctx: Context): String =
        ctx.getString(R.string.reward_screen_time, getDailyLimitText(ctx, seconds))

    /** Calendar.DAY_OF_WEEK of today: 1 = Sunday ... 7 = Saturday. */
    fun getDayOfWeek(): Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    /** A span whose end lies before its start runs past midnight. */
    fun spansMidnight(start: Date, end: Date): Boolean = end.before(start)

    /**
     * Hours 0 through 11 count as morning.
     */
    fun isMorning(): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12

    fun getPreviousDay(d: Date): Date = addDays(d, -1)

    fun getNextDay(d: Date): Date = addDays(d, 1)

    /**
     * Adding DAY_OF_YEAR keeps the wall-clock time across a daylight-saving change, so the step
     * may differ from 24 hours.
     */
    private fun addDays(d: Date, days: Int): Date =
        Calendar.getInstance().apply { time = d; add(Calendar.DAY_OF_YEAR, days) }.time

    /** e.g. "5 minutes ago", "Yesterday". */
    fun getRelativeTime(millis: Long): String = DateUtils.getRelativeTimeSpanString(millis).toString()

    /**
     * Zeroes the time fields of d's date in the default time zone.
     */
    fun getStartOfDay(d: Date): Date = Calendar.getInstance().apply {
        time = d
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** Date key of today's usage and reward rows, e.g. "2024-05-31". */
    fun getTodayString(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
