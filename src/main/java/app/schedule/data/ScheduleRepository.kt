/*
 * The source of enabled schedules. It may return null, which the view model treats like an empty
 * list.
 */
package app.schedule.data

import app.data.ScheduleRealm

interface ScheduleRepository {
    fun getEnabledSchedules(): List<ScheduleRealm>?
}
