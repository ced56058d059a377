/*
 * Publishes this child's online state and last-online time to two Firebase Realtime Database
 * trees, and offers one-shot checks of Firebase and device connectivity.
 * updateConnectionStatusToServer reads the parent and child ids from preferences and registers a
 * listener on .info/connected. Whenever the client connects, that listener writes true and a
 * server timestamp, and it arms onDisconnect writes so the server records false and a timestamp
 * when the link drops. stopSync removes that listener, and the connected flag records whether it
 * is registered, not whether the network is up.
 */
package com.galbenia.child.settings

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getParentId
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

class ChildSyncHandler private constructor(private val context: Context)
{
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var childId = preferences.getChildId
    private lateinit var connectedRef: DatabaseReference
    private lateinit var valueEventListener: ValueEventListener

    /**
     * Set true only after connectedRef and valueEventListener are both assigned, so it guards the
     * lateinit reads in stopSync and at the start of updateConnectionStatusToServer.
     */
    private var connected: Boolean = false
    val isConnected: Boolean get() = connected

    fun observeConnectionState(callback: (Boolean) -> Unit) {

        // A local reference that shadows the field, so this one-shot read does not change what
        // stopSync removes; the callback runs once, with false on cancel or a missing value.
        val connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")

        connectedRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                callback(false)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: false
                println("## connected : $connected")
                callback(connected)
            }
        })
    }

    fun isNetworkAvailable(): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // Any exception, such as a missing network-state permission, is reported as no
            // network.
            netInfo != null && netInfo.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun stopSync() {

        println("ChildSyncHandler stopped")

        if (connected) {
            connectedRef.removeEventListener(valueEventListener)
        }
        connected = false
    }

    companion object
    {
        private lateinit var instance: ChildSyncHandler

        fun createInstance(context: Context) : ChildSyncHandler {
            instance = ChildSyncHandler(context)
            return instance
        }
    }



    /**
     * A second call removes the earlier valueEventListener first, so stopSync removes the only one.
     */
    fun updateConnectionStatusToServer() {

        println("updateConnectionStatusToServer - childID : ${preferences.getChildId} , parent Id : ${preferences.getParentId}")
        if (connected) connectedRef.removeEventListener(valueEventListener)
        if (preferences.getChildId.isNullOrEmpty() || preferences.getParentId.isNullOrEmpty())
        {
            connected = false
            println("ChildSyncHandler - child id or parent id is empty")
            return
        }

        // With parent id p1 and child id c7 this is CHILD_ROOT/p1/CHILDREN_NODE/c7/ONLINE_STATUS,
        // whose CHILD_CONNECTED_STATUS and CHILD_LAST_ONLINE children are written below; the
        // CHILD_INFO_ROOT path mirrors it.
        val childDatabaseReference = FirebaseDatabase.getInstance().getReference("${DatabasePaths.CHILD_ROOT}/${preferences.getParentId}/${DatabasePaths.CHILDREN_NODE}/${preferences.getChildId}/${DatabasePaths.ONLINE_STATUS}")
        val childConnectedStatusRef = childDatabaseReference.child(DatabasePaths.CHILD_CONNECTED_STATUS)
        val childLastOnlineRef = childDatabaseReference.child(DatabasePaths.CHILD_LAST_ONLINE)

        val childInfoDatabaseReference = FirebaseDatabase.getInstance().getReference("${DatabasePaths.CHILD_INFO_ROOT}/${preferences.getParentId}/${DatabasePaths.CHILD_INFO_NODE}/${preferences.getChildId}/${DatabasePaths.ONLINE_STATUS}")
        val childInfoConnectedStatusRef = childInfoDatabaseReference.child(DatabasePaths.CHILD_CONNECTED_STATUS)
        val childInfoLastOnlineRef = childInfoDatabaseReference.child(DatabasePaths.CHILD_LAST_ONLINE)

        valueEventListener = object : ValueEventListener
        {
            override fun onCancelled(error: DatabaseError)
            {
                connected = false
            }

            override fun onDataChange(snapshot: DataSnapshot) {

                // A missing value counts as disconnected and nothing is written then; the
                // onDisconnect writes already on the server cover that case.
                val isConnected = snapshot.getValue(Boolean::class.java) ?: false

                if (isConnected) {

                    // The onDisconnect writes are armed before true is set, so a drop right
                    // afterwards still leaves false on the server; they fire once per disconnect,
                    // which is why every reconnect arms them again.
                    childConnectedStatusRef.onDisconnect().setValue(false)
                    // ServerValue.TIMESTAMP is filled in by the server with its own time in
                    // milliseconds, so the device clock does not affect the last-online value.
                    childLastOnlineRef.onDisconnect().setValue(ServerValue.TIMESTAMP)

                    childConnectedStatusRef.setValue(true)
                    childLastOnlineRef.setValue(ServerValue.TIMESTAMP)

                    // update child info child in info database

                    childInfoConnectedStatusRef.onDisconnect().setValue(false)
                    childInfoLastOnlineRef.onDisconnect().setValue(ServerValue.TIMESTAMP)

                    childInfoConnectedStatusRef.setValue(true)
                    childInfoLastOnlineRef.setValue(ServerValue.TIMESTAMP)
                }
            }

        }

        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")
        connectedRef.addValueEventListener(valueEventListener)
        connected = true
    }

}
