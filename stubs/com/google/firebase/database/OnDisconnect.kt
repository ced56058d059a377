// Stands in for com.google.firebase.database.OnDisconnect (firebase-database): the value to write when the
// connection drops. The in-process database never loses its connection, so the value is kept, not applied.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class OnDisconnect internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    fun setValue(value: Any?): Task<Void> {
        database.keepOnDisconnect(path, value)
        return Tasks.forResult(null)
    }
}
