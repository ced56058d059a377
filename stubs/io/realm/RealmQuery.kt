// Stands in for io.realm.RealmQuery (Realm Java): narrows the rows of one model class by field values, read by
// reflection from the stored rows.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private var rows: List<E>) {

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = filter(fieldName, value)

    fun equalTo(fieldName: String, value: Long?): RealmQuery<E> = filter(fieldName, value)

    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = filter(fieldName, value)

    fun findAll(): RealmResults<E> = RealmResults(rows)

    fun findFirst(): E? = rows.firstOrNull()

    private fun filter(fieldName: String, value: Any?): RealmQuery<E> {
        // An unknown field throws only when some row is checked; Realm throws even for an empty
        // table.
        rows = rows.filter { row ->
            val field = Realm.storedFields(row.javaClass).firstOrNull { it.name == fieldName }
                ?: throw IllegalArgumentException("Invalid query: field '$fieldName' not found in ${row.javaClass.simpleName}")
            field.get(row) == value
        }
        return this
    }
}
