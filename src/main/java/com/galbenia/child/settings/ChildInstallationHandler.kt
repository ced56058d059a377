/*
 * Watches the installation id stored for this child in Firebase Realtime Database. When a
 * non-empty server value differs from the id saved in preferences, it unsubscribes from the
 * child's messaging topic, signs out of Firebase Auth and sends a local settings-removed
 * broadcast. startListening reloads the ids from preferences and attaches the listener built in
 * init, and stopListening detaches it. The listening flag keeps that listener from being attached
 * twice.
 */
package com.galbenia.child.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.di2.AppConstants
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getChildInstallationId
import app.di2.getParentId
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging

class ChildInstallationHandler private constructor(private val context: Context)
{
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var childId: String
    private lateinit var valueEventListener: ValueEventListener
    private lateinit var childDatabaseReference: DatabaseReference
    /**
     * Holds the last value read from the server, while localInstallationKey holds the one loaded
     * from preferences at startListening; onDataChange compares the two.
     */
    private var databaseInstallationKey: String = ""
    private var localInstallationKey: String = ""

    private var listening: Boolean = false
    val isListening: Boolean get() = listening

    init {
        childId = preferences.getChildId

        valueEventListener =  object : ValueEventListener {
            override fun onCancelled(error: DatabaseError)
            {
                listening = false
            }

            override fun onDataChange(dataSnapshot: DataSnapshot)
            {

                if (dataSnapshot.exists()) {
                    databaseInstallationKey = dataSnapshot.getValue(String::class.java).toString()
                    println("# installation key = " + databaseInstallationKey)

                    // Example: with local "abc", a server value of "xyz" triggers the removal,
                    // "abc" matches and does nothing, and an empty server value is ignored.
                    if (databaseInstallationKey.isNotEmpty() && databaseInstallationKey != localInstallationKey) {
                        disableAndRemoveSettings()
                    }
                }
            }

        }
    }

    fun startListening() {

        println("# listening for installation changes")

        childId = preferences.getChildId

        println("# child Id = " + childId)

        localInstallationKey = preferences.getChildInstallationId


        // A call made while already listening also lands in the else branch and only logs, so the
        // listener is never added twice.
        if (childId.isNotEmpty() && !listening) {

            // database reference

            childDatabaseReference = FirebaseDatabase.getInstance().getReference(DatabasePaths.CHILD_INFO_ROOT + "/" + preferences.getParentId + "/" + DatabasePaths.CHILD_INFO_NODE + "/" + childId + "/" + DatabasePaths.CHILD_NODE_INSTALLATION_ID)
            // Firebase delivers the current value right after the listener is added, so a mismatch
            // that already exists triggers the removal at once.
            childDatabaseReference.addValueEventListener(valueEventListener)

            listening = true
        } else {
            println(" ChildInstallationHandler child id is empty")
        }

    }

    fun stopListening()
    {
        println("ChildInstallationHandler stopped")

        try {
            // The catch also covers stopListening before any startListening, when reading the
            // unset lateinit reference throws.
            childDatabaseReference.removeEventListener(valueEventListener)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

        listening = false
    }


    private fun disableAndRemoveSettings()
    {
        println("## disableAndRemoveSettings ##")

        FirebaseMessaging.getInstance().unsubscribeFromTopic(preferences.getChildId)

        FirebaseAuth.getInstance().signOut()

        // send broadcast

        val intent = Intent(AppConstants.ACTION_SETTINGS_REMOVED)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    companion object
    {
        private lateinit var instance: ChildInstallationHandler

        // Every call builds a new handler, so callers must keep the returned one to stop the same
        // listener they started.
        fun createInstance(context: Context) : ChildInstallationHandler {
            instance = ChildInstallationHandler(context)
            return instance
        }
    }

}
