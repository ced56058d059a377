package com.galbenia.child.model.screentime

import app.data.DailyLimitRealm
import io.realm.RealmList

/**
 * Carries the per-weekday limits, all in seconds. realmObject builds a new DailyLimitRealm from these
 * values on every read.
 */
open class DailyLimit(var autoRestrictNewApps: Boolean = true, var dailyLimitEnabled: Boolean = true,
                var fridayLimitInSeconds: Int = 0,
                var mondayLimitInSeconds: Int = 0,
                var restrictedApps: List<String> = listOf(),
                var saturdayLimitInSeconds: Int = 0,
                var sundayLimitInSeconds: Int = 0,
                var thursdayLimitInSeconds: Int = 0,
                var tuesdayLimitInSeconds: Int = 0,
                var wednesdayLimitInSeconds: Int = 0) {

    private var restrictedAppsList = RealmList<String>()

    val realmObject : DailyLimitRealm
        get() {

            // restrictedApps is copied into a new RealmList, and the DailyLimitRealm receives that list
            // rather than the plain List.
            restrictedAppsList = RealmList<String>().apply { addAll(restrictedApps) }

            // the realm object's id is left at its default
            return DailyLimitRealm(autoRestrictNewApps = autoRestrictNewApps, dailyLimitEnabled = dailyLimitEnabled,
                    fridayLimitInSeconds = fridayLimitInSeconds, mondayLimitInSeconds = mondayLimitInSeconds,
                    restrictedApps = restrictedAppsList, saturdayLimitInSeconds = saturdayLimitInSeconds,
                    sundayLimitInSeconds = sundayLimitInSeconds, thursdayLimitInSeconds = thursdayLimitInSeconds,
                    tuesdayLimitInSeconds = tuesdayLimitInSeconds, wednesdayLimitInSeconds = wednesdayLimitInSeconds)

        }
}
