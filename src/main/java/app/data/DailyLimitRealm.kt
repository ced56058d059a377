package app.data

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The daily limit row, limits in seconds per weekday. Every
 * parameter is defaulted so Realm can build it with no arguments; rows left at the default id
 * share one stored row.
 */
open class DailyLimitRealm(
    @PrimaryKey var id: Int = 1,
    var autoRestrictNewApps: Boolean = true,
    var dailyLimitEnabled: Boolean = false,
    var fridayLimitInSeconds: Int = 0,
    var mondayLimitInSeconds: Int = 0,
    var restrictedApps: RealmList<String> = RealmList(),
    var saturdayLimitInSeconds: Int = 0,
    var sundayLimitInSeconds: Int = 0,
    var thursdayLimitInSeconds: Int = 0,
    var tuesdayLimitInSeconds: Int = 0,
    var wednesdayLimitInSeconds: Int = 0
) : RealmObject()
