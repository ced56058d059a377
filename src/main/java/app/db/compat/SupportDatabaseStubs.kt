/*
 * Stubs for a SupportSQLiteDatabase: running SQL always throws, and a transaction is never
 * reported active.
 */
package app.db.compat

import androidx.sqlite.db.SupportSQLiteDatabase

@Suppress("UNUSED_PARAMETER")
object SupportDatabaseStubs {
  fun execSqlUnsupported(database: SupportSQLiteDatabase?, sql: String, bindArgs: Array<Any?>?) {
    throw UnsupportedOperationException()
  }

  fun isTransactionActive(database: SupportSQLiteDatabase?): Boolean = false
}
