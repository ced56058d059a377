// Stands in for io.realm.Realm (Realm Java), which cannot run on the JVM: an in-memory store that every instance in
// the process shares, one table of rows per model class. Rows are copies of what was written (fields marked @Ignore
// are not stored), keyed by the field marked @PrimaryKey; each query hands out new objects read from the rows, whose
// @Ignore fields start at their defaults. A change made inside a transaction to an object read in it is a change
// to the store.
package io.realm

import android.content.Context
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor() : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)

        fun interface OnSuccess {
            fun onSuccess()
        }

        fun interface OnError {
            fun onError(error: Throwable)
        }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = synchronized(tables) {
        @Suppress("UNCHECKED_CAST")
        RealmQuery(table(clazz).map { row -> copy(row).also { it.row = row; readInTransaction?.add(it) } } as List<E>)
    }

    /**
     * Runs the transaction under the store's lock, then writes the objects it read back to their rows; if it throws,
     * the tables are put back as they were.
     */
    fun executeTransaction(transaction: Transaction) {
        synchronized(tables) {
            val saved = tables.mapValues { ArrayList(it.value) }
            val read = ArrayList<RealmObject>().also { readInTransaction = it }
            try {
                transaction.execute(this)
                read.forEach { obj -> storedFields(obj.javaClass).forEach { it.set(obj.row, it.get(obj)) } }
            } catch (e: Throwable) {
                tables.clear()
                tables.putAll(saved)
                throw e
            } finally {
                readInTransaction = null
            }
        }
    }

    /** The write runs at once on the calling thread; then onSuccess or onError reports how it went. */
    fun executeTransactionAsync(
        transaction: Transaction,
        onSuccess: Transaction.OnSuccess,
        onError: Transaction.OnError
    ) {
        // Realm runs the transaction on a background thread and calls back on the caller's looper;
        // here both happen before this method returns.
        try {
            executeTransaction(transaction)
        } catch (e: Throwable) {
            onError.onError(e)
            return
        }
        onSuccess.onSuccess()
    }

    /** Stores a copy of the object, replacing the row with the same primary key. */
    fun insertOrUpdate(obj: RealmObject?) {
        // No open write transaction is required here, whereas Realm throws IllegalStateException
        // when insertOrUpdate is called outside one.
        requireNotNull(obj) { "Null objects cannot be copied into Realm." }
        synchronized(tables) {
            val rows = table(obj.javaClass)
            val key = storedFields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
            if (key != null) rows.removeAll { key.get(it) == key.get(obj) }
            rows.add(copy(obj))
        }
    }

    fun insertOrUpdate(objects: Collection<RealmObject>) {
        objects.forEach { insertOrUpdate(it) }
    }

    /** An unmanaged copy of an object read from the store, still readable once the instance is closed. */
    fun <E : RealmObject> copyFromRealm(obj: E): E = copy(obj)

    /**
     * Any object is copied, even one never read from the store, which Realm refuses with
     * IllegalArgumentException.
     */
    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copy(it) }

    /** The rows live in the process, not in the instance, so closing releases nothing. */
    override fun close() {}

    companion object {
        private val tables = HashMap<Class<*>, MutableList<RealmObject>>()
        private var schemaVersion: Long? = null
        private var readInTransaction: MutableList<RealmObject>? = null

        /** The store lives in process memory: there is no native library or file to set up. */
        @JvmStatic
        fun init(context: Context) {}

        /**
         * A store that already holds an older schema version is migrated to the configured one; the store of a
         * new process holds none, so it simply takes the configured version.
         */
        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) = synchronized(tables) {
            val stored = schemaVersion
            // Realm itself runs the migration when the file is first opened, not when the default
            // configuration is set.
            if (stored != null && stored < configuration.schemaVersion) {
                configuration.migration?.migrate(DynamicRealm(), stored, configuration.schemaVersion)
            }
            schemaVersion = configuration.schemaVersion
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()

        private fun table(clazz: Class<*>) = tables.getOrPut(clazz) { ArrayList() }

        internal fun delete(rows: Collection<RealmObject>) = synchronized(tables) {
            rows.forEach { obj -> tables[obj.javaClass]?.removeAll { it === obj.row } }
        }

        internal fun storedFields(clazz: Class<*>): List<Field> =
            generateSequence<Class<*>>(clazz) { it.superclass }
                .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !it.isAnnotationPresent(Ignore::class.java) }
                .onEach { it.isAccessible = true }
                .toList()

        private fun <E : RealmObject> copy(obj: E): E {
            val copy = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            for (field in storedFields(obj.javaClass)) {
                val value = field.get(obj)
                field.set(copy, if (value is RealmList<*>) RealmList<Any?>().apply { addAll(value) } else value)
            }
            return copy
        }
    }
}
