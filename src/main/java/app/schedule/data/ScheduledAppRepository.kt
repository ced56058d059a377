/*
 * Reads schedules from the screen-time store for the schedule repository.
 */
package app.schedule.data

import app.data.ScheduleRealm
import app.data.ScreenTimeRealmStore

class ScheduledAppRepository (
    private val appsDao: ScreenTimeRealmStore
) :
    ScheduleRepository {

    override fun getEnabledSchedules(): List<ScheduleRealm>? {
        // A null from the store passes through as null rather than an empty list.
        return appsDao.getAllSchedules()?.filter { it.scheduleEnabled && !it.deleted }
    }
}
