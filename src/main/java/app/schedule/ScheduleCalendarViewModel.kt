/*
 * Loads enabled schedules for one weekday. When that weekday is today, it flags the schedules
 * running now, then sorts them by end instant and posts them to LiveData that getSchedules exposes
 * read-only. Time strings pass through parseTimeOfDay, which puts them on today's date, and
 * endTimeMillis shifts start or end by a day for spans past midnight so the sort keys compare. The
 * work runs in viewModelScope and is cancelled when the ViewModel is cleared.
 */
package app.schedule

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.ScheduleRealm
import app.di2.StatusViewModel
import app.notify.TimeUtils
import app.schedule.data.ScheduleRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

internal class ScheduleCalendarViewModel(
    app: Application,
    private val scheduleRepository: ScheduleRepository
) : StatusViewModel(app) {

    /**
     * Only this class can post; outside code sees the read-only LiveData.
     */
    private var schedules = MutableLiveData<List<ScheduleRealm>>()
    fun getSchedules(): LiveData<List<ScheduleRealm>> = schedules

    /**
     * Returns the schedules filtered by the given weekday (1=Sun … 7=Sat).
     *
     * Example: `filterByDay(saturdaySchedules, 7)` returns only schedules active on Saturday.
     */
    private fun filterByDay(list: List<ScheduleRealm>?, day: Int): List<ScheduleRealm>? {
        // A null list stays null, and a day outside 1..7 returns the list unfiltered.
        if (list == null) return null
        // Calendar.SUNDAY is 1 and SATURDAY is 7, the same numbering as TimeUtils.getDayOfWeek, so
        // today's value can be passed straight in.
        return when (day) {
            Calendar.SUNDAY -> list.filter { it.sundayScheduled }
            Calendar.MONDAY -> list.filter { it.mondayScheduled }
            Calendar.TUESDAY -> list.filter { it.tuesdayScheduled }
            Calendar.WEDNESDAY -> list.filter { it.wednesdayScheduled }
            Calendar.THURSDAY -> list.filter { it.thursdayScheduled }
            Calendar.FRIDAY -> list.filter { it.fridayScheduled }
            Calendar.SATURDAY -> list.filter { it.saturdayScheduled }
            else -> list
        }
    }

    /**
     * Parses "HH:mm:ss" string to a Date on today's calendar date.
     *
     * Example: "22:30:00" → Date for today at 10:30 PM.
     */
    private fun parseTimeOfDay(timeOfDay: String): Date {
        // The parsed Date has no useful date part, so only hour, minute and second are copied onto
        // now. The milliseconds of now are kept. A malformed string throws ParseException.
        val sdf = SimpleDateFormat("HH:mm:ss")
        // Lenient parsing applies: "24:00:00" becomes 00:00, so only hour 0 is copied onto today.
        val parsed = sdf.parse(timeOfDay)
        val cal = Calendar.getInstance().apply {
            time = parsed
        }
        return Calendar.getInstance().apply {
            time = Date()
            set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
            set(Calendar.SECOND, cal.get(Calendar.SECOND))
        }.time
    }

    /**
     * Returns the start time in milliseconds plus the span from start to end,
     * handling spans that cross midnight.
     */
    private fun endTimeMillis(startTime: String, endTime: String): Long {
        var startTimeOfDay = parseTimeOfDay(startTime)
        var endTimeOfDay = parseTimeOfDay(endTime)

        // A span across midnight seen in the morning started on the previous day.
        if (TimeUtils.spansMidnight(startTimeOfDay, endTimeOfDay) && TimeUtils.isMorning()) {
            // Example: at 01:00, a 22:00–06:00 span moves its start back to yesterday at 22:00 and
            // keeps its end at 06:00 today.
            startTimeOfDay = TimeUtils.getPreviousDay(startTimeOfDay)
        }

        // An end before the start falls on the next day.
        if (endTimeOfDay.before(startTimeOfDay)) {
            // Example: at 20:00, the same span keeps its start today at 22:00, and its end moves
            // to 06:00 tomorrow.
            endTimeOfDay = TimeUtils.getNextDay(endTimeOfDay)
        }

        val startTime = startTimeOfDay.time
        val endTime = endTimeOfDay.time
        // After the adjustments above, end is never before start, so this always returns the end
        // instant in milliseconds.
        return startTime + if (endTime >= startTime) (endTime - startTime) else (startTime - endTime)
    }

    /**
     * Loads schedules from the repository, filters them by the given weekday,
     * marks the schedule running now when the day is today, sorts them by end time and posts the result.
     */
    fun loadScheduleForDay(day: Int) {
        viewModelScope.launch {
            // getEnabledSchedules is a plain call rather than a suspending one. It runs on
            // viewModelScope's dispatcher, which is the main thread.
            val weekNowToday = TimeUtils.getDayOfWeek()
            val localSchedules = scheduleRepository.getEnabledSchedules()
            val filtered = filterByDay(localSchedules, day)

            val todayTimeMillis = Date().time
            // A null or empty result posts an empty list, so observers never get null from a load.
            if (!filtered.isNullOrEmpty()) {
                filtered.forEach { schedule ->
                    if (day == weekNowToday) {
                        // Both times are on today's date, so a span whose end comes before its
                        // start runs from its start tonight, or until its end this morning.
                        val start = parseTimeOfDay(schedule.scheduleStartTime).time
                        val end = parseTimeOfDay(schedule.scheduleEndTime).time
                        // Example: at 23:00 a 22:00–06:00 schedule has end before start and start
                        // at or before now, so it is current. At 07:00 neither side holds, and it
                        // is not.
                        if (start <= todayTimeMillis && end >= todayTimeMillis ||
                            end < start && (start <= todayTimeMillis || end >= todayTimeMillis)
                        ) {
                            // Sets the flag on the objects the repository returned; this code only
                            // ever sets it to true.
                            schedule.isCurrentSchedule = true
                        }
                    }
                }
                // Ascending order by the key from endTimeMillis.
                val sortedResult = filtered.sortedBy { schedule ->
                    endTimeMillis(schedule.scheduleStartTime, schedule.scheduleEndTime)
                }
                // postValue may be called from any thread; if several values are posted before
                // delivery, only the last one is delivered.
                schedules.postValue(sortedResult)
            } else {
                schedules.postValue(emptyList())
                // Writes to standard output, which Android routes to logcat.
                println("## debug - getScheduleForTheDay - schedule list is empty")
            }
        }
    }
}
