// Stands in for io.realm.RealmMigration (Realm Java): moves a schema from the stored version to the new one.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}
