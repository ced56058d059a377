// Stands in for com.google.firebase.database.DatabaseError and DatabaseException (firebase-database): the error a
// listener or transaction handler is told of, and the exception for paths and values the database refuses.
package com.google.firebase.database

class DatabaseError private constructor(val code: Int, val message: String) {

    override fun toString() = "DatabaseError: $message"

    companion object {
        const val USER_CODE_EXCEPTION = -11

        @JvmStatic
        fun fromException(e: Throwable): DatabaseError =
            DatabaseError(USER_CODE_EXCEPTION, "User code called from the Firebase Database runloop threw an exception:\n" + e.message)
    }
}

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
