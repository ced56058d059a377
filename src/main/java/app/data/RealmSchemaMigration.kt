package app.data

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmList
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
        // Only the stored version picks the branch; newVersion plays no part in which step runs.
        when (oldVersion) {
            // When the schema has no Contact class, the safe calls skip both the field and the
            // transform without raising an error.
            version1 -> schema[contactClassName]
                ?.addField(hashcodeFieldName, Int::class.java)
                ?.transform { obj: DynamicRealmObject ->
                    initHashcode(obj)
                }

            version2 -> {
                // A class is created only when the lookup finds nothing, so a schema that already
                // holds it keeps its fields and create never meets a duplicate name.
                if (schema[dailyLimitRealmClassName] == null) {
                    schema.create(dailyLimitRealmClassName)?.run {
                        addField("id", Int::class.java)
                        addField("autoRestrictNewApps", Boolean::class.java)
                        addField("dailyLimitEnabled", Boolean::class.java)
                        addField("fridayLimitInSeconds", Int::class.java)
                        addField("mondayLimitInSeconds", Int::class.java)
                        addField("restrictedApps", RealmList::class.java)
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
}
