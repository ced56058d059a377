// Stands in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served by Maven Central):
// one in-memory tree per process; value listeners are told on the main looper at once and after every change.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.util.TreeMap

class FirebaseDatabase private constructor() {

    private class Registration(val query: Query, val listener: ValueEventListener) {
        var last: Any? = null
        var delivered = false
        var active = true
    }

    private val lock = Any()
    private var root: TreeMap<String, Any>? = null
    private val registrations = mutableListOf<Registration>()
    private val pendingOnDisconnect = LinkedHashMap<String, Any?>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, splitPath(path))

    internal fun read(path: List<String>): Any? = synchronized(lock) {
        if (path.firstOrNull() == ".info") {
            // Only .info/connected is answered, always true; the real database also serves entries
            // such as .info/serverTimeOffset.
            return if (path == listOf(".info", "connected")) true else null
        }
        var node: Any? = root
        for (segment in path) node = (node as? Map<*, *>)?.get(segment) ?: return null
        node
    }

    /** Writes every (path, already normalised node) pair, then tells the listeners whose view changed. */
    internal fun write(changes: List<Pair<List<String>, Any?>>) {
        synchronized(lock) {
            for ((path, node) in changes) {
                if (path.firstOrNull() == ".info") throw DatabaseException("Invalid write location: /.info")
                @Suppress("UNCHECKED_CAST")
                root = put(root, path, 0, node) as TreeMap<String, Any>?
            }
            registrations.filter { reg -> changes.any { overlaps(reg.query.path, it.first) } }.forEach { deliver(it) }
        }
    }

    /** Compare-and-set used by transactions: writes only if the node still equals [expected]. */
    internal fun writeIf(path: List<String>, expected: Any?, node: Any?): Boolean = synchronized(lock) {
        if (read(path) != expected) return false
        write(listOf(path to node))
        true
    }

    internal fun addListener(query: Query, listener: ValueEventListener) = synchronized(lock) {
        val reg = Registration(query, listener)
        registrations.add(reg)
        deliver(reg)
    }

    internal fun removeListener(query: Query, listener: ValueEventListener) = synchronized(lock) {
        registrations.filter { it.listener === listener && it.query.path == query.path }.forEach {
            it.active = false
            registrations.remove(it)
        }
    }

    internal fun readOnce(query: Query, listener: ValueEventListener) {
        val snapshot = DataSnapshot(query.getRef(), query.view())
        post { listener.onDataChange(snapshot) }
    }

    internal fun keepOnDisconnect(path: List<String>, node: Any?) = synchronized(lock) {
        // There is no connection to lose in this process, so the value is only kept.
        pendingOnDisconnect[path.joinToString("/")] = node
    }

    internal fun post(block: () -> Unit) {
        main.post(block)
    }

    private fun deliver(reg: Registration) {
        val view = reg.query.view()
        if (reg.delivered && view == reg.last) return
        reg.delivered = true
        reg.last = view
        val snapshot = DataSnapshot(reg.query.getRef(), view)
        post { if (reg.active) reg.listener.onDataChange(snapshot) }
    }

    private fun put(node: Any?, path: List<String>, index: Int, value: Any?): Any? {
        if (index == path.size) return value
        val copy = TreeMap<String, Any>(KEY_ORDER)
        (node as? Map<*, *>)?.forEach { (k, v) -> copy[k as String] = v!! }
        val child = put(copy[path[index]], path, index + 1, value)
        if (child == null) copy.remove(path[index]) else copy[path[index]] = child
        return if (copy.isEmpty()) null else copy
    }

    private fun overlaps(a: List<String>, b: List<String>): Boolean {
        val n = minOf(a.size, b.size)
        return a.subList(0, n) == b.subList(0, n)
    }

    companion object {
        private val instance = FirebaseDatabase()

        /** Keys that are 32-bit integers come first in numeric order, then the others as strings. */
        internal val KEY_ORDER = Comparator<String> { a, b ->
            val x = a.toIntOrNull()
            val y = b.toIntOrNull()
            when {
                x != null && y != null -> x.compareTo(y)
                x != null -> -1
                y != null -> 1
                else -> a.compareTo(b)
            }
        }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        internal fun splitPath(path: String): List<String> {
            val segments = path.split('/').filter { it.isNotEmpty() }
            segments.forEachIndexed { i, s ->
                if ((i > 0 || s != ".info") && s.any { it in ".#$[]" }) {
                    throw DatabaseException("Invalid Firebase Database path: $path. Firebase Database paths must not contain '.', '#', '$', '[', or ']'")
                }
            }
            return segments
        }
    }
}
