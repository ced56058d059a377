/*
 * Robolectric tests that drive the SOS screen of LoginActivity. Before each test the in-process
 * database is wiped, the child and SOS settings are written to default preferences, and a
 * reflective ISms binder is registered. Each test then opens the SOS destination with openSos and
 * presses the trigger with hold. Results are read from three places: the shadow SmsManager's last
 * multipart message, the description TextView, and the parent's notification node. The timing
 * comes from LoginActivity's delays: SHORT_DELAY_MS is how long the button is held,
 * MEDIUM_DELAY_MS lets the alert's timed reset run, and LONG_DELAY_MS is the lock-out.
 */
package com.galbenia.child.dashboard.sos

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.SystemClock
import android.telephony.SmsManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.getSosBlockedStatus
import app.di2.setChildConfigureStatus
import app.di2.setChildId
import app.di2.setChildName
import app.di2.setParentId
import app.di2.setSosBlockedStatus
import app.di2.setSosContactNumber1
import app.di2.setSosContactNumber2
import app.di2.setSosContactNumber3
import app.di2.setSosEmergencyContactStatus
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SosSetupActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.parentalcontrol.smartchild.web.R
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/** The SOS screen as the locked login screen's SOS button opens it. */
@RunWith(RobolectricTestRunner::class)
class SosFragmentTest {
    /**
     * The application context, used for preferences, permission grants and the location service.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The app.di2 setters write the SOS state here, and getSosBlockedStatus reads the persisted
     * lock back from here.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * This is a getter, so every use calls SmsManager.getDefault() again instead of keeping one
     * shadow from construction time.
     */
    private val sms get() = shadowOf(SmsManager.getDefault())

    /**
     * Each test starts from the same child, contacts and an unlocked SOS button, whatever the
     * previous test left behind.
     */
    @Before
    fun reset() {
        // The database is wiped so notifications from an earlier test are not counted;
        // notifications().single() in the first test depends on this.
        FirebaseDatabase.getInstance().getReference().removeValue()
        prefs.apply {
            // The child name Mia is what shows up later in "Mia needs help!" and in the location
            // text, and parent id p1 puts the notifications under parents/p1.
            setChildConfigureStatus(true); setChildId("c1"); setParentId(this, "p1"); setChildName("Mia")
            setSosEmergencyContactStatus(this, true); setSosBlockedStatus(this, false)
            // The second contact is empty; the assertions only read the last message sent, which
            // goes to the third number.
            setSosContactNumber1(this, "5551234"); setSosContactNumber2(this, ""); setSosContactNumber3(this, "+4455566677")
        }
        // This clears the recorded message so that a send from an earlier test cannot pass for one
        // from this test.
        sms.clearLastSentMultipartTextMessageParams()
        // the device's SMS service (SmsManager asks it for the subscription when it splits a message)
        val isms = Class.forName("com.android.internal.telephony.ISms")
        // Every ISms call is answered by its return type: 1 for int, false for boolean, a fresh
        // Binder for IBinder, and null otherwise. ISms is loaded by name, so the proxy is built
        // through java.lang.reflect.Proxy and cast unchecked.
        @Suppress("UNCHECKED_CAST")
        ShadowServiceManager.addBinderService("isms", isms as Class<IInterface>, Proxy.newProxyInstance(isms.classLoader,
            arrayOf(isms)) { _, m, _ -> when (m.returnType) { Int::class.javaPrimitiveType -> 1
                Boolean::class.javaPrimitiveType -> false; IBinder::class.java -> Binder(); else -> null } } as IInterface)
    }

    /**
     * This test covers the full path: the alert without a location, the follow-up alert with a
     * location, and the settings shortcut.
     */
    @Test
    fun holdingTheButtonTextsEachContactWithTheLocationAndTellsTheParent() {
        // The permissions are granted up front so that holding the button sends at once; the
        // second test shows the request that appears when they are missing.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Turning GPS on lets the screen wait for a location, which arrives only later through
        // simulateLocation.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = openSos()

        // The first alert goes out before any location is known: an SMS is sent and exactly one
        // parent notification is written.
        hold(activity)
        assertEquals("+4455566677", sms.lastSentMultipartTextMessageParams.destinationAddress)
        assertEquals("SOS alert sent to your parents.", text(activity, R.id.tv_sos_desc))
        // single() asserts that the location notification has not been written yet.
        assertTrue(notifications().single().contains("Mia needs help!"))

        // The reading is stamped with the current time; its coordinates, 48.2 and 16.37, should
        // come back as query=48.2,16.37 in the text and the notification.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.2; longitude = 16.37; time = System.currentTimeMillis()
        })
        idle()
        val sent = sms.lastSentMultipartTextMessageParams
        assertEquals("+4455566677", sent.destinationAddress)
        // sendMultipartTextMessage carries the text in parts, so they are joined to compare the
        // whole message.
        assertEquals("Mia's Location : https://www.google.com/maps/search/?api=1&query=48.2,16.37", sent.parts.joinToString(""))
        // This uses any rather than single because the first, location-less notification is still
        // stored.
        assertTrue(notifications().any { it.contains("query=48.2,16.37") })

        // Robolectric only records the intent for SosSetupActivity; nothing is actually started.
        activity.findViewById<View>(R.id.dashboard_sos_settings).performClick()
        assertEquals(SosSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * No permissions are granted here, so the first hold has to ask for SEND_SMS.
     */
    @Test
    fun missingPermissionsAreAskedAndThreeAlertsLockTheButtonForTheLockOutTime() {
        val activity = openSos()
        repeat(3) {
            hold(activity)
            // The permission request is checked only after the first hold.
            if (it == 0) assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.SEND_SMS))
            // Waiting MEDIUM_DELAY_MS lets the screen's timed reset run, so the button can be held
            // again for the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.MEDIUM_DELAY_MS))
        }
        val button = activity.findViewById<View>(R.id.btn_sos_trigger)
        // After the third alert the button is disabled and the block is stored in preferences, and
        // that stored flag is what carries the lock to a new screen.
        assertFalse(button.isEnabled)
        assertTrue(getSosBlockedStatus(prefs))

        // the lock holds on a new SOS screen until the lock-out time has passed
        val again = openSos()
        assertFalse(again.findViewById<View>(R.id.btn_sos_trigger).isEnabled)
        // LONG_DELAY_MS is the lock-out time. Once it passes, the button is enabled again, the
        // flag is cleared and the idle prompt returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.LONG_DELAY_MS))
        assertTrue(again.findViewById<View>(R.id.btn_sos_trigger).isEnabled)
        assertFalse(getSosBlockedStatus(prefs))
        assertEquals("Press and hold the SOS button to alert your parents.", text(again, R.id.tv_sos_desc))
    }

    @Test
    fun backReturnsToTheLoginScreenOrTheDashboardThatOpenedIt() {
        // In the first path, SOS is opened from the login screen, and back must lead to
        // loginFragment.
        val activity = openSos()
        val host = activity.supportFragmentManager.findFragmentById(R.id.login_fragment_container_view) as NavHostFragment
        hold(activity)
        // Back is pressed while the alert's reset is still pending.
        activity.onBackPressedDispatcher.onBackPressed()
        // the alert's timed reset must not run on the closed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.MEDIUM_DELAY_MS))
        assertEquals(R.id.loginFragment, host.navController.currentDestination!!.id)

        // In the second path, the dashboard is reached by its navigation action, and its own SOS
        // button opens the screen.
        host.navController.navigate(R.id.action_loginFragment_to_childOverviewFragment)
        idle()
        activity.findViewById<View>(R.id.btn_child_overview_sos).performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back returns to whichever screen opened SOS, which here is the dashboard and not the
        // login screen.
        assertEquals(R.id.childOverviewFragment, host.navController.currentDestination!!.id)
    }

    /**
     * This runs the main-looper tasks that are due now without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call builds a new LoginActivity, runs it to resumed and then taps the SOS entry on the
     * login screen.
     */
    private fun openSos(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.btn_sos_trigger).performClick()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.login_fragment_container_view) as NavHostFragment
        // sosFragment2 is the SOS destination reached from the login screen.
        assertEquals(R.id.sosFragment2, host.navController.currentDestination!!.id)
        return activity
    }

    /** Presses the SOS button, keeps it held for the set time, then lets go. */
    private fun hold(activity: LoginActivity) {
        val button = activity.findViewById<View>(R.id.btn_sos_trigger)
        // ACTION_DOWN and ACTION_UP share downTime t, so they form one gesture; the up event
        // carries the time after the clock has moved.
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Advancing the looper clock by SHORT_DELAY_MS while the button is down lets the screen's
        // long-press timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.SHORT_DELAY_MS))
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
    }

    private fun text(a: LoginActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The read is asynchronous, so idle() lets onDataChange run before messages is returned. A
     * missing node, or a cancelled read, gives an empty list. An entry with no message child
     * becomes the string "null".
     */
    private fun notifications(): List<String> {
        var messages = emptyList<String>()
        FirebaseDatabase.getInstance().getReference("parents/p1/notifications").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                messages = snapshot.children.map { it.child("message").getValue(String::class.java).toString() }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return messages
    }
}
