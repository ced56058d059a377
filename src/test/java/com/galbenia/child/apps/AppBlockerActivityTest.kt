/*
 * Exercises the app blocker activity against the in-process Firebase database, the default Realm
 * and the default shared preferences. Before each test, reset() empties these and reseeds them
 * with a parent, a child, a PIN and an installed app labelled Game. Each test builds the activity
 * from an intent whose boolean extras choose the blocking reasons, drains the looper and Compose,
 * then reads the visible panels, their texts, the database nodes and the snackbar. Together the
 * tests cover which panel wins when several reasons hold, PIN entry, the unblock request written
 * to the parent's nodes, and which local broadcasts close the screen.
 */
package com.galbenia.child.apps

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.AppConstants
import app.di2.TrackingManager
import com.galbenia.child.model.App
import com.galbenia.child.model.screentime.InstantPause
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import io.realm.Realm
import io.realm.RealmObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The blocking screen's panels, PIN unlock, unblock request and the broadcasts that close it. */
@RunWith(RobolectricTestRunner::class)
class AppBlockerActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = FirebaseDatabase.getInstance()
    private val pkg = "com.example.game"
    /**
     * The app's node under the child's apps, keyed by the package name with its dots turned into
     * dashes; parent p1 and child c1 match the ids seeded in reset().
     */
    private val node = "parents/p1/children/c1/apps/com-example-game"

    @Before
    fun reset() {
        // Clearing the root ensures that no node written by an earlier test is seen here.
        db.getReference().removeValue()
        // The app keeps TrackingManager for the process; a new test has a new application and preferences.
        TrackingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Apps and instant pauses left by another test would change which panel shows.
        Realm.getDefaultInstance().executeTransaction {
            it.where(App::class.java).findAll().deleteAllFromRealm()
            it.where(InstantPause::class.java).findAll().deleteAllFromRealm()
        }
        // Seeds the ids used in every database path, the child name that appears in the unblock
        // notification, and the PIN 1234 that the unlock tests type.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("parentId", "p1")
            .putString("childId", "c1").putString("childName", "Ann").putString("authPin", "1234").commit()
        // Installs the package so the blocker can look up its label, Game, and its icon.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Game" }
        })
        shadowOf(app.packageManager).setApplicationIcon(pkg, ColorDrawable())
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun save(row: RealmObject) = Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(row) }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets posted
     * work and the first composition finish.
     */
    private fun open(vararg flags: String): ActivityController<AppBlockerActivity> {
        val controller = Robolectric.buildActivity(AppBlockerActivity::class.java, extras(*flags)).setup()
        idle()
        return controller
    }

    /**
     * Every intent names the package and the schedule School with id s1. Each extra name passed in
     * is added with the value true, which lets the caller pick the active blocking reasons.
     */
    private fun extras(vararg flags: String) = Intent(app, AppBlockerActivity::class.java)
        .putExtra(AppConstants.extraAppPackageName, pkg).putExtra(AppConstants.extraScheduleName, "School")
        .putExtra(AppConstants.extraScheduleId, "s1").apply { flags.forEach { putExtra(it, true) } }

    /**
     * Returns the ids of the VISIBLE panels in this fixed order, so a one-element list means
     * exactly one panel shows.
     */
    private fun shown(a: AppBlockerActivity): List<Int> = listOf(R.id.fullscreen_content_instant_pause,
        R.id.fullscreen_content_app_schedule, R.id.fullscreen_content_daily_limit_exceeded,
        R.id.fullscreen_content_settings_restricted, R.id.fullscreen_content)
        .filter { a.findViewById<View>(it).visibility == View.VISIBLE }

    private fun text(a: AppBlockerActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Clears the PIN field before typing, so a second attempt is not appended to the first.
     */
    private fun type(pin: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(pin)
        idle()
    }

    @Test
    fun blockedAppShowsNameAndTheRightPinUnblocksItEverywhere() {
        save(App(appName = "Game", packageName = pkg, blockStatus = true))
        // unblockRequested starts as true so the test can see that a correct PIN resets it too.
        db.getReference(node).setValue(mapOf("blockStatus" to true, "unblockRequested" to true))
        val a = open().get()
        assertEquals(listOf(R.id.fullscreen_content), shown(a))
        assertEquals("Game is blocked", text(a, R.id.text_blocked_app_name))
        // no forgot-PIN link here: it would swap the PIN field for a spinner for good
        compose.onAllNodesWithText(a.getString(R.string.pin_unlock_forgot_pin_text)).assertCountEquals(0)

        // A wrong PIN keeps the screen open and leaves the remote block flag set.
        type("9999")
        assertFalse(a.isFinishing)
        assertEquals(true, db.getReference("$node/blockStatus").get().result.value)

        type("1234")
        assertTrue(a.isFinishing)
        // A correct PIN finishes the screen and clears the block in both the local Realm row and
        // the remote node.
        assertFalse(Realm.getDefaultInstance().where(App::class.java).equalTo("packageName", pkg).findFirst()!!.blockStatus)
        assertEquals(mapOf("blockStatus" to false, "unblockRequested" to false), db.getReference(node).get().result.value)
    }

    @Test
    fun panelsFollowPriorityAndANewIntentRedrawsThem() {
        // The reason saved with the instant pause is what the panel shows, wrapped in quotes.
        save(InstantPause().apply { instantPauseEnabled = true; instantPauseReason = "Dinner" })
        val c = open(AppConstants.extraInstantPauseActive, AppConstants.extraScheduleActive,
            AppConstants.extraDailyLimitExceeded, AppConstants.extraSettingsRestricted)
        val a = c.get()
        // With all four reasons set, only the instant pause panel is visible.
        assertEquals(listOf(R.id.fullscreen_content_instant_pause), shown(a))
        assertEquals("\"Dinner\"", text(a, R.id.instant_pause_reason))

        // Pauses the activity, delivers the new intent and resumes it, as Android does for a
        // running activity. Dropping the top flag each time shows that the next reason's panel
        // takes over.
        fun renew(vararg flags: String) { c.pause().newIntent(extras(*flags)).resume(); idle() }
        renew(AppConstants.extraScheduleActive, AppConstants.extraDailyLimitExceeded, AppConstants.extraSettingsRestricted)
        assertEquals(listOf(R.id.fullscreen_content_app_schedule), shown(a))
        assertEquals("Game is not available during the schedule School.", text(a, R.id.schedule_message))
        renew(AppConstants.extraDailyLimitExceeded, AppConstants.extraSettingsRestricted)
        assertEquals(listOf(R.id.fullscreen_content_daily_limit_exceeded), shown(a))
        renew(AppConstants.extraSettingsRestricted)
        assertEquals(listOf(R.id.fullscreen_content_settings_restricted), shown(a))
        assertEquals("Game is restricted", text(a, R.id.text_settings_app_name))

        // the settings PIN clears the restriction here and on the parent's side
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("restrictSettingsApp", true).commit()
        type("1234")
        assertTrue(a.isFinishing)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("restrictSettingsApp", true))
        assertEquals(false, db.getReference("parents/p1/children/c1/settings/restrictSettings").get().result.value)
    }

    @Test
    fun unblockRequestIsSentOnceThenOnlyShownAsPending() {
        save(App(appName = "Game", packageName = pkg, blockStatus = true))
        db.getReference("$node/blockStatus").setValue(true)
        // An unrelated command is already waiting, to check that the request is added beside it
        // rather than replacing it.
        db.getReference("parents/p1/commands/earlier").setValue("pending command")
        val a = open().get()
        a.findViewById<View>(R.id.btn_request_unblock).performClick()
        idle()
        // added next to the parent's other pending commands
        val commands = db.getReference("parents/p1/commands").get().result.value as Map<*, *>
        assertEquals("pending command", commands["earlier"])
        // The request is the one command other than the seeded one. It is stored as a JSON string
        // whose data field is itself a JSON string.
        val command = JSONObject(commands.values.single { it != "pending command" } as String)
        assertEquals("p1", command.getString("username"))
        val data = JSONObject(command.getString("data"))
        assertEquals("com.galbenia.REQUEST_UNBLOCK_APP", data.getString("action"))
        assertEquals(pkg, data.getString("app_package_name"))
        assertEquals(true, db.getReference("$node/unblockRequested").get().result.value)
        val notes = db.getReference("parents/p1/notifications").get().result.value as Map<*, *>
        // The notification text names the child from preferences and the app by its label.
        assertTrue(notes.values.toString(), notes.values.single().toString().contains("Ann asks you to unblock Game."))
        assertEquals(a.getString(R.string.text_unblock_requested), snackbarText(a))

        // With the commands removed, a second tap is expected to write no command and only report
        // the request as pending.
        db.getReference("parents/p1/commands").removeValue()
        a.findViewById<View>(R.id.btn_request_unblock).performClick()
        idle()
        assertNull(db.getReference("parents/p1/commands").get().result.value)
        assertEquals(a.getString(R.string.text_unblock_request_pending), snackbarText(a))
    }

    @Test
    fun broadcastsCloseTheScreenOnlyWhenTheyConcernIt() {
        fun send(intent: Intent) { LocalBroadcastManager.getInstance(app).sendBroadcast(intent); idle() }
        val blocked = open().get()
        // An unblock for another package, and the end of an instant pause, both leave in place a
        // screen that was opened without the instant pause extra.
        send(Intent(AppConstants.actionAppUnblocked).putExtra(AppConstants.extraAppPackageName, "other"))
        send(Intent(AppConstants.actionUnblockOnEndOfInstantPause))
        assertFalse(blocked.isFinishing)
        send(Intent(AppConstants.actionAppUnblocked).putExtra(AppConstants.extraAppPackageName, pkg))
        assertTrue(blocked.isFinishing)

        // A schedule screen closes only for the schedule id it was opened with, s1.
        val schedule = open(AppConstants.extraScheduleActive).get()
        send(Intent(AppConstants.actionUnblockOnDisableSchedule).putExtra(AppConstants.extraScheduleId, "s2"))
        assertFalse(schedule.isFinishing)
        send(Intent(AppConstants.actionUnblockOnDisableSchedule).putExtra(AppConstants.extraScheduleId, "s1"))
        assertTrue(schedule.isFinishing)

        val pause = open(AppConstants.extraInstantPauseActive).get()
        // actionFinish closes a screen that was opened for an instant pause.
        send(Intent(AppConstants.actionFinish))
        assertTrue(pause.isFinishing)
    }

    private fun snackbarText(a: AppBlockerActivity): String {
        // Reads the activity's private snackbar field by reflection to get at the message it
        // currently holds.
        val snackbar = AppBlockerActivity::class.java.getDeclaredField("snackbar").apply { isAccessible = true }.get(a) as Snackbar
        return snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }
}
