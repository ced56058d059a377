// Stands in for io.realm.RealmConfiguration (Realm Java): the schema version of the default Realm and the migration
// that brings an older stored schema up to it.
package io.realm

class RealmConfiguration private constructor(val schemaVersion: Long, val migration: RealmMigration?) {

    /**
     * Only the version and the migration can be set, unlike Realm's builder.
     */
    class Builder {
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration): Builder = apply { this.migration = migration }

        fun build(): RealmConfiguration = RealmConfiguration(schemaVersion, migration)
    }
}
