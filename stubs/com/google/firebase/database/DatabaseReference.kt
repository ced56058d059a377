// Stands in for com.google.firebase.database.DatabaseReference (firebase-database): a location in the in-memory
// tree of FirebaseDatabase; writes complete at once and return real play-services Tasks.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) : Query(database, path) {

    val key: String? get() = path.lastOrNull()

    override fun getRef(): DatabaseReference = this

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.splitPath(pathString))

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    fun push(): DatabaseReference = child(PushKeys.next())

    fun setValue(value: Any?): Task<Void> {
        database.write(listOf(path to ValueMapper.toNode(value)))
        return done()
    }

    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        // Keys that are ancestors of one another are written in map order here; the real client
        // throws for such an update.
        database.write(update.map { (k, v) -> path + FirebaseDatabase.splitPath(k) to ValueMapper.toNode(v) })
        return done()
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun onDisconnect(): OnDisconnect = OnDisconnect(database, path)

    /**
     * doTransaction runs on the calling thread at once; the real client calls it on its own
     * run-loop thread, possibly first with cached or null data.
     */
    fun runTransaction(handler: Transaction.Handler) {
        while (true) {
            val current = database.read(path)
            val result = try {
                handler.doTransaction(MutableData(key, current))
            } catch (e: Exception) {
                val error = DatabaseError.fromException(e)
                database.post { handler.onComplete(error, false, null) }
                return
            }
            if (!result.isSuccess) {
                val snapshot = DataSnapshot(this, current)
                database.post { handler.onComplete(null, false, snapshot) }
                return
            }
            val node = ValueMapper.toNode(result.data?.value)
            if (database.writeIf(path, current, node)) {
                val snapshot = DataSnapshot(this, database.read(path))
                database.post { handler.onComplete(null, true, snapshot) }
                return
            }
        }
    }

    override fun equals(other: Any?) = other is DatabaseReference && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "/" + path.joinToString("/")

    private fun done(): Task<Void> = Tasks.forResult(null)

    private object PushKeys {
        private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val random = SecureRandom()
        private var lastTime = 0L
        private val lastRandom = IntArray(12)

        @Synchronized
        fun next(): String {
            val now = System.currentTimeMillis()
            if (now == lastTime) {
                // Same millisecond: count the random part up by one so the order still holds.
                var i = 11
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0
                if (i >= 0) lastRandom[i]++
            } else {
                for (i in 0 until 12) lastRandom[i] = random.nextInt(64)
            }
            lastTime = now
            val key = StringBuilder()
            var t = now
            val time = CharArray(8)
            for (i in 7 downTo 0) {
                time[i] = CHARS[(t % 64).toInt()]
                t /= 64
            }
            key.append(time)
            lastRandom.forEach { key.append(CHARS[it]) }
            return key.toString()
        }
    }
}
