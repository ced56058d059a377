/*
 * Holds one screen-time schedule's settings and turns them into a ScheduleRealm for storage.
 * getRealmObj copies restrictedApps into a new RealmList and passes every field, scheduleId first,
 * to the ScheduleRealm constructor.
 */
package com.galbenia.child.model.screentime

import app.data.ScheduleRealm
import io.realm.RealmList

data class Schedule(
    var autoRestrictNewApps: Boolean = true,
    var deleted: Boolean = false,
    var fridayScheduled: Boolean = false,
    var mondayScheduled: Boolean = false,
    var name: String = "",
    var restrictedApps: List<String> = emptyList(),
    var saturdayScheduled: Boolean = false,
    var scheduleEnabled: Boolean = false,
    var scheduleEndTime: String = "00:00:00",
    var scheduleStartTime: String = "00:00:00",
    var sundayScheduled: Boolean = false,
    var thursdayScheduled: Boolean = false,
    var tuesdayScheduled: Boolean = false,
    var wednesdayScheduled: Boolean = false
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it. Callers
     * must set it before getRealmObj, or the default is passed on.
     */
    var scheduleId: String = ""

    // realm
    private var restrictedAppsList: RealmList<String> = RealmList()

    fun getRealmObj(): ScheduleRealm {
        // The list is rebuilt on each call, so edits to restrictedApps made since the last
        // conversion are included.
        restrictedAppsList = RealmList<String>().apply { addAll(restrictedApps) }
        return ScheduleRealm(
            scheduleId,
            autoRestrictNewApps,
            deleted,
            fridayScheduled,
            mondayScheduled,
            name,
            restrictedAppsList,
            saturdayScheduled,
            scheduleEnabled,
            scheduleEndTime,
            scheduleStartTime,
            sundayScheduled,
            thursdayScheduled,
            tuesdayScheduled,
            wednesdayScheduled
        )
    }
}
