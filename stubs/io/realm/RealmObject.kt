// Stands in for io.realm.RealmObject (Realm Java): the base class of the stored models.
package io.realm

abstract class RealmObject {

    /** Removes this row from the store; an object that was never read from the store is left alone. */
    fun deleteFromRealm() {
        Realm.delete(listOf(this))
    }
}
