// Stands in for com.google.firebase.database.DataSnapshot (firebase-database): an immutable view of one location
// of the in-memory tree, with getValue(Class) filling the app's model classes.
package com.google.firebase.database

/**
 * Children come in the stored map's own order, unlike firebase-database, which sorts them by
 * priority then key; any map node counts for hasChildren.
 */
class DataSnapshot internal constructor(private val reference: DatabaseReference, private val node: Any?) {

    val key: String? get() = reference.key

    val ref: DatabaseReference get() = reference

    val value: Any? get() = ValueMapper.toPlain(node)

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.map { (k, v) -> DataSnapshot(reference.child(k as String), v) } ?: emptyList()

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    fun exists(): Boolean = node != null

    fun hasChildren(): Boolean = node is Map<*, *>

    fun hasChild(path: String): Boolean = child(path).exists()

    fun child(path: String): DataSnapshot {
        val segments = FirebaseDatabase.splitPath(path)
        val childNode = segments.fold(node) { n, k -> (n as? Map<*, *>)?.get(k) }
        return DataSnapshot(reference.child(path), childNode)
    }

    fun <T> getValue(valueType: Class<T>): T? = ValueMapper.convert(node, valueType)

    override fun toString() = "DataSnapshot { key = $key, value = $value }"
}
