/*
 * Works out which enabled schedule is running now and which starts next today, and publishes each
 * as a nullable LiveData. Both refresh methods load the enabled schedules, keep those marked for
 * today's weekday and turn each start and end string into a Date on today. They then shift those
 * dates across midnight and compare them with the time captured when the coroutine began. A null
 * value means nothing matched.
 */
package com.galbenia.child.dashboard.schedule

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

class ScheduleViewModel(
    app: Application,
    private val scheduleRepository: ScheduleRepository
) : StatusViewModel(app) {
    private val _ongoingSchedule = MutableLiveData<ScheduleRealm?>()
    val ongoingSchedule: LiveData<ScheduleRealm?> get() = _ongoingSchedule
    private val _upcomingSchedule = MutableLiveData<ScheduleRealm?>()
    val upcomingSchedule: LiveData<ScheduleRealm?> get() = _upcomingSchedule
    /**
     * Posted true and false around the ongoing refresh only; nothing here exposes it.
     */
    private val scheduleLoading = MutableLiveData<Boolean>()


    private fun filterSchedulesByWeekday(
        schedules: List<ScheduleRealm>?,
        day: Int
    ): List<ScheduleRealm>? {
        // A null list stays null, and a day outside Calendar.SUNDAY..SATURDAY returns the list
        // unfiltered.
        return when (day) {
            Calendar.SUNDAY -> schedules?.filter { it.sundayScheduled }
            Calendar.MONDAY -> schedules?.filter { it.mondayScheduled }
            Calendar.TUESDAY -> schedules?.filter { it.tuesdayScheduled }
            Calendar.WEDNESDAY -> schedules?.filter { it.wednesdayScheduled }
            Calendar.THURSDAY -> schedules?.filter { it.thursdayScheduled }
            Calendar.FRIDAY -> schedules?.filter { it.fridayScheduled }
            Calendar.SATURDAY -> schedules?.filter { it.saturdayScheduled }
            else -> schedules
        }
    }

    /**
     * Keeps only hour, minute and second and puts them on the current date, so "21:30:00" becomes
     * today at 21:30:00 with the current millisecond. An unparseable string makes parse throw
     * ParseException.
     */
    private fun parseTimeToday(timeString: String): Date {
        val input = SimpleDateFormat("HH:mm:ss")
        val date = input.parse(timeString)
        val timeCal = Calendar.getInstance().apply { time = date }
        val hour = timeCal.get(Calendar.HOUR_OF_DAY)
        val minute = timeCal.get(Calendar.MINUTE)
        val second = timeCal.get(Calendar.SECOND)

        val todayCal = Calendar.getInstance().apply {
            time = Date()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
        }
        return todayCal.time
    }

    fun refreshOngoingSchedule() {
        viewModelScope.launch {
            val currentTimeMillis = Date().time
            val day = TimeUtils.getDayOfWeek()

            scheduleLoading.postValue(true)
            val schedules = scheduleRepository.getEnabledSchedules()

            val todaySchedules = filterSchedulesByWeekday(schedules, day)
            val ongoingSchedules = todaySchedules?.filter { schedule ->

                var startDate = parseTimeToday(schedule.scheduleStartTime)
                var endDate = parseTimeToday(schedule.scheduleEndTime)

                // Example, start "22:00:00", end "06:00:00", if spansMidnight returns true. At
                // 05:00 with isMorning true, the start moves to yesterday 22:00, so the window
                // contains 05:00. At 23:00 the start stays today and the next check moves the end
                // to tomorrow 06:00, so the window contains 23:00.
                if(TimeUtils.spansMidnight(startDate,endDate)){
                    if(TimeUtils.isMorning()){
                        // Get Yesterday
                        startDate = TimeUtils.getPreviousDay(startDate)
                    }
                }
                if(endDate.before(startDate)){
                    // Get Tomorrow
                    endDate = TimeUtils.getNextDay(endDate)
                }

                val startTimeMillis = startDate.time
                val endTimeMillis = endDate.time

                // Both bounds are inclusive, so a schedule counts as ongoing at its exact start
                // and end.
                startTimeMillis <= currentTimeMillis && endTimeMillis >= currentTimeMillis

            }
            if(ongoingSchedules.isNullOrEmpty()){
                _ongoingSchedule.postValue(null)
                println("## debug - getOngoingSchedule - schedule list is empty")
            }else {
                // When several schedules match, the first in repository order wins.
                _ongoingSchedule.postValue(ongoingSchedules.first())
            }
            scheduleLoading.postValue(false)
        }
    }


    fun  refreshUpcomingSchedule(){
        viewModelScope.launch {
            val day = TimeUtils.getDayOfWeek()
            val currentTimeMillis = Date().time
            val schedules = scheduleRepository.getEnabledSchedules()
            val todaySchedules = filterSchedulesByWeekday(schedules, day)
            val upcomingSchedules = todaySchedules?.filter { schedule ->
                var startDate = parseTimeToday(schedule.scheduleStartTime)
                var endDate = parseTimeToday(schedule.scheduleEndTime)
                // Last night's run moves the start to yesterday only until that run ends.
                if(TimeUtils.spansMidnight(startDate,endDate)){
                    // With the same 22:00–06:00 schedule, at 05:00 the start moves to yesterday
                    // and fails the check below. After 06:00 it stays today at 22:00 and counts as
                    // upcoming.
                    if(TimeUtils.isMorning() && endDate.time >= currentTimeMillis){
                        startDate = TimeUtils.getPreviousDay(startDate)
                    }
                }
                if(endDate.before(startDate)){
                    endDate = TimeUtils.getNextDay(endDate)
                }
                val startTimeMillis = startDate.time
                // Strictly later than now, so a schedule starting this millisecond is ongoing, not
                // upcoming.
                startTimeMillis > currentTimeMillis
            }

            if(upcomingSchedules.isNullOrEmpty()) {
                println("## debug - getUpcomingSchedule - schedule list is empty")
                _upcomingSchedule.postValue(null)
            }else {
                // Takes the match that starts soonest, whatever the repository order.
                val next = upcomingSchedules.minBy { parseTimeToday(it.scheduleStartTime) }
                _upcomingSchedule.postValue(next)
                println("#debug : Upcoming schedule : $next")
            }

        }
    }
}
