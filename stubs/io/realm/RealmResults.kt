// Stands in for io.realm.RealmResults (Realm Java): the rows a query found, as a read-only list.
package io.realm

class RealmResults<E : RealmObject> internal constructor(private val rows: List<E>) : AbstractList<E>() {

    override val size: Int
        get() = rows.size

    override fun get(index: Int): E = rows[index]

    /** Removes every found row from the store; true when there was any. */
    fun deleteAllFromRealm(): Boolean {
        // Realm requires an open write transaction here; this does not.
        Realm.delete(rows)
        return rows.isNotEmpty()
    }
}
