// Stands in for io.realm.RealmObject (Realm Java): the base class of the stored models.
package io.realm

abstract class RealmObject {

    /** The stored row a query read this object from; null for an object the app made itself. */
    internal var row: RealmObject? = null

    /** Removes this row from the store; an object that was never read from the store is left alone. */
    fun deleteFromRealm() {
        // Realm throws here for unmanaged objects and outside write transactions.
        Realm.delete(listOf(this))
    }
}
