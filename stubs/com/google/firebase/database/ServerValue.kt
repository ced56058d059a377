// Stands in for com.google.firebase.database.ServerValue (firebase-database): TIMESTAMP becomes the current time
// in milliseconds when it is written.
package com.google.firebase.database

object ServerValue {
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}
