/*
 * Checks that a created TrackingService compares the installationId under parents/p1/children/c1
 * with the childInstallationId preference, and acts only when the two differ. The test seeds both
 * with the same value, signs in, calls topicOperations with clear = true, creates the service
 * without starting it and idles. It then writes another value and expects sign-out, one
 * ACTION_SETTINGS_REMOVED local broadcast, stopSelf and a matching topic operation. Every check
 * runs after the main looper has delivered the database callbacks.
 */
package com.galbenia.child.settings

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.AppConstants
import com.galbenia.child.services.TrackingService
import com.galbenia.child.fcm.topicOperations
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The running service logs the device out once the profile's installation id is another device's. */
@RunWith(RobolectricTestRunner::class)
class ChildInstallationHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun sameInstallationIdKeepsTheDeviceAChangedOneLogsItOut() {
        val installationId = FirebaseDatabase.getInstance().getReference("parents/p1/children/c1/installationId")
        installationId.setValue("mine")
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("parentId", "p1")
            .putString("childId", "c1").putString("childInstallationId", "mine").commit()
        // Collects the local broadcasts that announce the settings were removed; exactly one must
        // arrive after the mismatch.
        val removed = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { removed.add(intent) }
        }, IntentFilter(AppConstants.ACTION_SETTINGS_REMOVED))
        // The custom-token sign-in sets a current user, so the later null shows that the logout
        // signed out.
        FirebaseAuth.getInstance().signInWithCustomToken("p1")
        topicOperations(clear = true) { true }

        // create without startCommand is enough for the check to run.
        val controller = Robolectric.buildService(TrackingService::class.java).create()
        val service = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(removed.isEmpty())
        // While the values match, the service keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf)

        // Writing a different id while the service runs is what triggers the logout.
        installationId.setValue("other")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(1, removed.size)
        // isStoppedBySelf shows that the service ended itself through stopSelf, not through the
        // controller.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(topicOperations { "U!c1" in it })
        controller.destroy()
    }
}
