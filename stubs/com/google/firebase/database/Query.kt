// Stands in for com.google.firebase.database.Query (firebase-database): orderByChild / equalTo / limitToFirst /
// limitToLast over the in-memory tree of FirebaseDatabase, and the value listeners attached to it.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val orderBy: String? = null,
    private val hasEqualTo: Boolean = false,
    private val equalTo: Any? = null,
    private val limitFirst: Int? = null,
    private val limitLast: Int? = null,
) {
    open fun getRef(): DatabaseReference = DatabaseReference(database, path)

    /**
     * A second orderByChild replaces the first; the real client throws when orderBy is called
     * twice.
     */
    fun orderByChild(path: String): Query =
        Query(database, this.path, path, hasEqualTo, equalTo, limitFirst, limitLast)

    fun equalTo(value: String?): Query = withEqualTo(value)

    fun equalTo(value: Boolean): Query = withEqualTo(value)

    fun equalTo(value: Double): Query = withEqualTo(value)

    /**
     * A second limit replaces the first here; the real client throws once a query has a limit.
     */
    fun limitToFirst(limit: Int): Query = Query(database, path, orderBy, hasEqualTo, equalTo, limit, null)

    fun limitToLast(limit: Int): Query = Query(database, path, orderBy, hasEqualTo, equalTo, null, limit)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addListener(this, listener)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.readOnce(this, listener)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.removeListener(this, listener)
    }

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(getRef(), view()))

    private fun withEqualTo(value: Any?) = Query(database, path, orderBy, true, value, limitFirst, limitLast)

    /** The node at [path] with this query's ordering, filter and limits applied. */
    internal fun view(): Any? {
        val node = database.read(path)
        if (node !is Map<*, *> || (orderBy == null && !hasEqualTo && limitFirst == null && limitLast == null)) {
            return node
        }
        val orderKey = orderBy?.let { FirebaseDatabase.splitPath(it) }
        fun sortValue(child: Any?): Any? = orderKey?.fold(child) { n, k -> (n as? Map<*, *>)?.get(k) }
        var entries = node.entries.map { it.key as String to it.value }
        if (orderKey != null) {
            entries = entries.sortedWith { a, b ->
                compareNodes(sortValue(a.second), sortValue(b.second)).takeIf { it != 0 }
                    ?: FirebaseDatabase.KEY_ORDER.compare(a.first, b.first)
            }
        }
        if (hasEqualTo) {
            val wanted = ValueMapper.toNode(equalTo)
            entries = entries.filter {
                // Without orderByChild the filter compares keys; the real client then orders by
                // priority, so equalTo matches priorities.
                compareNodes(if (orderKey != null) sortValue(it.second) else it.first, wanted) == 0
            }
        }
        limitFirst?.let { entries = entries.take(it) }
        limitLast?.let { entries = entries.takeLast(it) }
        if (entries.isEmpty()) return null
        return LinkedHashMap<String, Any?>().apply { entries.forEach { put(it.first, it.second) } }
    }

    companion object {
        /** Firebase order of values: null, false, true, numbers, strings, then objects. */
        internal fun compareNodes(a: Any?, b: Any?): Int {
            fun rank(v: Any?) = when (v) {
                null -> 0
                false -> 1
                true -> 2
                is Number -> 3
                is String -> 4
                else -> 5
            }
            val ra = rank(a)
            val rb = rank(b)
            if (ra != rb) return ra.compareTo(rb)
            return when (a) {
                is Number -> a.toDouble().compareTo((b as Number).toDouble())
                is String -> a.compareTo(b as String)
                else -> 0
            }
        }
    }
}
