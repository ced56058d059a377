/*
 * Holds one schedule as a Realm object, with weekday flags, start and end times, restricted apps
 * and enabled or deleted flags.
 */
package app.data

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, which gives Realm the no-argument constructor it needs, and
 * scheduleId is the primary key.
 */
open class ScheduleRealm(
    @PrimaryKey var scheduleId: String = "",
    var autoRestrictNewApps: Boolean = true,
    var deleted: Boolean = false,
    var fridayScheduled: Boolean = false,
    var mondayScheduled: Boolean = false,
    var name: String = "",
    var restrictedApps: RealmList<String>? = null,
    var saturdayScheduled: Boolean = false,
    var scheduleEnabled: Boolean = false,
    var scheduleEndTime: String = "00:00:00",
    var scheduleStartTime: String = "00:00:00",
    var sundayScheduled: Boolean = false,
    var thursdayScheduled: Boolean = false,
    var tuesdayScheduled: Boolean = false,
    var wednesdayScheduled: Boolean = false
) : RealmObject() {
    @Ignore
    var isCurrentSchedule: Boolean = false

    /**
     * Also not stored, so it starts at 2 on every load.
     */
    @Ignore
    var day: Int = 2
}
