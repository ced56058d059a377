// Stands in for io.realm.DynamicRealm (Realm Java): the by-name view of a Realm that a migration works on. The
// in-memory store starts empty in every process, so it keeps only the schema the migration builds.
package io.realm

/**
 * Only the schema is offered, with no queries or object creation as in Realm.
 */
class DynamicRealm {
    val schema = RealmSchema()
}
