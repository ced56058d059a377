package app.data

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmMigration

class RealmSchemaMigration : RealmMigration {

    companion object {
        val latestVersion = 3L
        private const val version1 = 1L
        private const val version2 = 2L
        private const val contactClassName = "Contact"
        private const val hashcodeFieldName = "hashcode"
        private const val dailyLimitRealmClassName = "DailyLimitRealm"
        private const val dailyLimitAppUsageClassName = "DailyLimitAppUsage"

        private fun initHashcode(obj: DynamicRealmObject) {
            obj.set(hashcodeFieldName, 0)
        }
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // From version 1: add the hashcode field to Contact and set it to 0 on existing objects.
        // From version 2: create the daily limit classes if they are missing.
        val schema = realm.schema
        // The version 1 step runs for a version 1 store and the version 2 step for a version 1 or 2
        // store, so a version 1 store takes both; newVersion plays no part in which steps run.
        // When the schema has no Contact class, the safe calls skip both the field and the
        // transform without raising an error.
        if (oldVersion == version1) schema[contactClassName]
            ?.addField(hashcodeFieldName, Int::class.java)
            ?.transform { obj: DynamicRealmObject ->
                initHashcode(obj)
            }

        if (oldVersion == version1 || oldVersion == version2) {
            // A class is created only when the lookup finds nothing, so a schema that already
            // holds it keeps its fields and create never meets a duplicate name.
            if (schema[dailyLimitRealmClassName] == null) {
                schema.create(dailyLimitRealmClassName)?.run {
                    addField("id", Int::class.java)
                    addField("autoRestrictNewApps", Boolean::class.java)
                    addField("dailyLimitEnabled", Boolean::class.java)
                    addField("fridayLimitInSeconds", Int::class.java)
                    addField("mondayLimitInSeconds", Int::class.java)
                    addRealmListField("restrictedApps", String::class.java)
                    addField("saturdayLimitInSeconds", Int::class.java)
                    addField("sundayLimitInSeconds", Int::class.java)
                    addField("thursdayLimitInSeconds", Int::class.java)
                    addField("tuesdayLimitInSeconds", Int::class.java)
                    addField("wednesdayLimitInSeconds", Int::class.java)
                }
            }
            if (schema[dailyLimitAppUsageClassName] == null) {
                schema.create(dailyLimitAppUsageClassName)?.run {
                    addField("date", String::class.java)
                    addField("usageDuration", Long::class.java)
                }
            }
        }
    }
}
