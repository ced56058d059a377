/*
 * Creates TrackingService with parentId p1 and childId c1, idles the main looper, and then reads
 * what it wrote under parents/p1/children/c1/onlineStatus and what it queued for disconnect. The
 * online map must hold connected true and a lastOnline no earlier than the time taken before
 * creation. The disconnect writes must set connected to false and lastOnline to the server
 * timestamp placeholder, which the server replaces with its own time when the client drops.
 */
package com.galbenia.child.settings

import android.app.Application
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galbenia.child.services.TrackingService
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The running service reports the device online, with the values to write when it goes offline. */
@RunWith(RobolectricTestRunner::class)
class ChildSyncHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun runningServiceWritesOnlineAndLastOnlineWithTheirDisconnectValues() {
        val db = FirebaseDatabase.getInstance()
        db.getReference().removeValue()
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("parentId", "p1")
            .putString("childId", "c1").commit()
        // Taken before the service exists, this is a lower bound that the written lastOnline must
        // reach.
        val before = System.currentTimeMillis()
        val controller = Robolectric.buildService(TrackingService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()

        val status = db.getReference("parents/p1/children/c1/onlineStatus").get().result.value as Map<*, *>
        assertEquals(true, status["connected"])
        // Passing the map's text as the failure message shows the whole status if lastOnline is
        // too old.
        assertTrue(status.toString(), status["lastOnline"] as Long >= before)
        // pendingOnDisconnect is private, so reflection opens it; its keys are full paths with no
        // leading slash.
        val onDisconnect = FirebaseDatabase::class.java.getDeclaredField("pendingOnDisconnect")
            .apply { isAccessible = true }.get(db) as Map<*, *>
        assertEquals(false, onDisconnect["parents/p1/children/c1/onlineStatus/connected"])
        assertEquals(ServerValue.TIMESTAMP, onDisconnect["parents/p1/children/c1/onlineStatus/lastOnline"])
        controller.destroy()
    }
}
