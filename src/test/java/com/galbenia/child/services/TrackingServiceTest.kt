/*
 * Runs TrackingService under Robolectric against the shadow UsageStatsManager, LocationManager and
 * package manager, the default Realm and a Firebase database under parents/p1/children/c1, a path
 * built from the parentId and childId preferences. setUp wipes the database and the four Realm
 * tables, grants usage-stats access and registers the game as a launcher app. Tests then save
 * rules to Realm or the database, start the service, feed foreground events and read which
 * activity the next periodic check starts. A local receiver collects every close request sent to
 * the blocking screen into closed, and AppUsageTracker is also exercised directly on the same
 * usage events.
 */
package com.galbenia.child.services

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.data.DailyLimitRealm
import app.data.ScheduleRealm
import app.di2.Actions
import app.di2.AppConstants
import com.galbenia.child.apps.AppBlockerActivity
import com.galbenia.child.model.App
import com.galbenia.child.model.screentime.InstantPause
import com.google.firebase.database.FirebaseDatabase
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import usage.AppUsageTracker

/** The tracking service as the FCM commands start it and the settings screens bind it. */
@RunWith(RobolectricTestRunner::class)
class TrackingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = FirebaseDatabase.getInstance()
    private val pkg = "com.example.game"
    /**
     * Close requests seen by the receiver registered in setUp, in order of arrival; each test
     * instance gets a new list.
     */
    private val closed = mutableListOf<Intent>()

    @Before
    fun setUp() {
        // Empties the whole database tree, so no value such as restrictSettings is left over from
        // an earlier test.
        db.getReference().removeValue()
        // The four model classes are RealmObject subclasses, so the unchecked cast only widens the
        // class token that where() needs.
        @Suppress("UNCHECKED_CAST")
        Realm.getDefaultInstance().executeTransaction { realm ->
            listOf(App::class.java, InstantPause::class.java, ScheduleRealm::class.java, DailyLimitRealm::class.java)
                .forEach { realm.where(it as Class<RealmObject>).findAll().deleteAllFromRealm() }
        }
        // commit writes synchronously, so both ids are in place before the service is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putString("parentId", "p1")
            .putString("childId", "c1").commit()
        // Marks this app's uid as allowed the usage-stats op, as the user's grant in the system
        // settings would.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Gives the game a launcher activity (MAIN action, LAUNCHER category), so the package
        // manager lists it as an installed, launchable app.
        val game = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { closed.add(intent) }
        }, IntentFilter().apply {
            addAction(AppConstants.actionAppUnblocked); addAction(AppConstants.actionUnblockOnEndOfInstantPause)
        })
    }

    private fun save(row: RealmObject) = Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(row) }

    private fun start(): ServiceController<TrackingService> {
        // create followed by startCommand with flags 0 and start id 1 runs onCreate and then
        // onStartCommand, as a start by intent would.
        val controller = Robolectric.buildService(TrackingService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * Adds one event to the shadow usage stats; the timestamp defaults to now and the package
     * defaults to the game.
     */
    private fun usage(type: Int, at: Long = System.currentTimeMillis(), p: String = pkg) =
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(p, at, type)

    /** The game (or another app) comes to the foreground; the next check of the service answers with what it started. */
    private fun gameOpened(p: String = pkg): Intent? {
        // the service looks at the events since its last check, every two seconds
        Thread.sleep(5)
        // The 5 ms sleeps on either side keep this event's millisecond timestamp apart from the
        // times around it, so it falls inside the span the next check reads.
        usage(UsageEvents.Event.MOVE_TO_FOREGROUND, p = p)
        Thread.sleep(5)
        // Advancing the main looper's clock by two seconds lets the service's next periodic check
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Null when the check started nothing; each call pops one recorded start.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun startedServiceRunsInForegroundAndABoundCallerStartsLocationReports() {
        val controller = start()
        val service = controller.get()
        // isServiceRunning is read statically, so it reflects the service built in this test until
        // destroy is called.
        assertTrue(TrackingService.isServiceRunning())
        assertTrue(shadowOf(service).lastForegroundNotification != null)

        // Fine location is granted before startLocationTracking is called, so location updates can
        // be requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        (service.onBind(Intent(app, TrackingService::class.java)) as TrackingService.LocalBinder).getService()
            .startLocationTracking()
        shadowOf(Looper.getMainLooper()).idle()
        // The simulated GPS fix has no accuracy set, which is why accuracy appears as 0 in the
        // stored map.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.4; time = 5L })
        shadowOf(Looper.getMainLooper()).idle()
        // The stored location must equal exactly these five fields: latitude 48.2, longitude 16.4
        // and time 5 pass through unchanged, and provider is the GPS provider's name.
        assertEquals(mapOf("latitude" to 48.2, "longitude" to 16.4, "accuracy" to 0L, "provider" to "gps", "time" to 5L),
            db.getReference("parents/p1/children/c1/location").get().result.value)

        controller.destroy()
        assertFalse(TrackingService.isServiceRunning())
    }

    @Test
    fun blockedAppInTheForegroundOpensTheBlockingScreenAndItsUnblockClosesIt() {
        // blockStatus true blocks the game outright, with no schedule, limit or pause involved.
        save(App(appName = "Game", packageName = pkg, blockStatus = true))
        val controller = start()
        val blocker = gameOpened()!!
        assertEquals(AppBlockerActivity::class.java.name, blocker.component!!.className)
        assertEquals(pkg, blocker.getStringExtra(AppConstants.extraAppPackageName))
        // The package name is the only extra, so none of the restriction flags tested below is set
        // for a plain block.
        assertEquals(setOf(AppConstants.extraAppPackageName), blocker.extras!!.keySet())

        // the parent's unblock (an FCM command) tells the blocking screen to close
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(Actions.unblockAppBroadcast())
            .putExtra(Actions.extraPackageName(), pkg))
        // Idling delivers the unblock broadcast to the service, and then the close request it
        // leads to reaches the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one actionAppUnblocked arrived, and that broadcast must name
        // the game.
        assertEquals(pkg, closed.single { it.action == AppConstants.actionAppUnblocked }.getStringExtra(AppConstants.extraAppPackageName))
        controller.destroy()
    }

    @Test
    fun usageTimesCountEachAppsOwnSessionsAndAddTheOpenSessionToEarlierOnes() {
        val chat = ComponentName("com.example.chat", "com.example.chat.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(chat)
        shadowOf(app.packageManager).addIntentFilterForActivity(chat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // All events are placed relative to one now and lie in the past, so the tracker sees
        // finished sessions plus one that is still open.
        val now = System.currentTimeMillis()
        // Chat goes to the foreground at -40 s and to the background at -35 s, which makes one
        // 5,000 ms session.
        usage(UsageEvents.Event.MOVE_TO_FOREGROUND, now - 40_000, chat.packageName)
        usage(UsageEvents.Event.MOVE_TO_BACKGROUND, now - 35_000, chat.packageName)
        // the game was opened before these events and is now open again
        usage(UsageEvents.Event.MOVE_TO_BACKGROUND, now - 33_000)
        // The game runs from -30 s to -20 s, which is 10,000 ms, and the session opened at -10 s
        // is still open, adding about 10,000 ms up to the moment of the call.
        usage(UsageEvents.Event.MOVE_TO_FOREGROUND, now - 30_000)
        usage(UsageEvents.Event.MOVE_TO_BACKGROUND, now - 20_000)
        usage(UsageEvents.Event.MOVE_TO_FOREGROUND, now - 10_000)
        val tracker = AppUsageTracker(app)
        // Both packages together come to 20,000 ms for the game plus 5,000 ms for chat; the 1,000
        // ms delta absorbs the time that passes after now is taken.
        assertEquals(25_000.0, tracker.getSelectedAppsUsageTime(listOf(pkg, chat.packageName)).toDouble(), 1_000.0)
        val times = tracker.getAppUsageTimes(now - 60_000, now)
        // The chat session is exact because it starts and ends inside the window.
        assertEquals(5_000L, times[chat.packageName])
        assertEquals(20_000.0, times[pkg]!!.toDouble(), 1_000.0)
    }

    @Test
    fun systemSettingsOpenTheSettingsPanelOnlyWhileTheParentRestrictsThem() {
        // Registered for both ACTION_SETTINGS and the launcher, so it is a launchable app and also
        // resolves the system settings intent.
        val settings = ComponentName("com.android.settings", "com.android.settings.Settings")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_SETTINGS))
        shadowOf(app.packageManager).addIntentFilterForActivity(settings,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val restrict = db.getReference("parents/p1/children/c1/settings/restrictSettings")
        // restrictSettings is written before start, so the service reads true on its first look.
        restrict.setValue(true)
        val controller = start()
        // gameOpened is reused with the settings package; the started activity must carry
        // extraSettingsRestricted set to true.
        assertTrue(gameOpened(settings.packageName)!!.getBooleanExtra(AppConstants.extraSettingsRestricted, false))

        restrict.setValue(false)
        // Idling after the write lets the running service receive false before the next foreground
        // event.
        shadowOf(Looper.getMainLooper()).idle()
        // With the restriction off, opening settings starts nothing.
        assertNull(gameOpened(settings.packageName))
        controller.destroy()
    }

    @Test
    fun instantPauseScheduleAndDailyLimitOpenTheBlockingScreenInPriorityOrder() {
        // The game is saved unblocked, so the first foreground event must start nothing.
        save(App(appName = "Game", packageName = pkg))
        val controller = start()
        assertNull(gameOpened())

        // A 10-second session from -20 s to -10 s already exceeds the 5-second limit saved next;
        // the limit is set for every weekday so the test holds on any day.
        usage(UsageEvents.Event.MOVE_TO_FOREGROUND, System.currentTimeMillis() - 20_000)
        usage(UsageEvents.Event.MOVE_TO_BACKGROUND, System.currentTimeMillis() - 10_000)
        save(DailyLimitRealm(dailyLimitEnabled = true, restrictedApps = RealmList<String>().apply { add(pkg) }, sundayLimitInSeconds = 5,
            mondayLimitInSeconds = 5, tuesdayLimitInSeconds = 5, wednesdayLimitInSeconds = 5,
            thursdayLimitInSeconds = 5, fridayLimitInSeconds = 5, saturdayLimitInSeconds = 5))
        assertTrue(gameOpened()!!.getBooleanExtra(AppConstants.extraDailyLimitExceeded, false))

        // Running from 00:00:00 to 23:59:59 on all seven days, the schedule is active at almost
        // any moment. The daily limit is still exceeded, yet the schedule's extras are the ones
        // sent.
        save(ScheduleRealm(scheduleId = "s1", name = "School", restrictedApps = RealmList<String>().apply { add(pkg) }, scheduleEnabled = true,
            scheduleStartTime = "00:00:00", scheduleEndTime = "23:59:59", sundayScheduled = true, mondayScheduled = true,
            tuesdayScheduled = true, wednesdayScheduled = true, thursdayScheduled = true, fridayScheduled = true,
            saturdayScheduled = true))
        val schedule = gameOpened()!!
        assertTrue(schedule.getBooleanExtra(AppConstants.extraScheduleActive, false))
        assertEquals("School", schedule.getStringExtra(AppConstants.extraScheduleName))
        assertEquals("s1", schedule.getStringExtra(AppConstants.extraScheduleId))

        // An enabled, infinite instant pause must take precedence over both the schedule and the
        // daily limit.
        save(InstantPause().apply { instantPauseEnabled = true; instantPauseInfinite = true })
        assertTrue(gameOpened()!!.getBooleanExtra(AppConstants.extraInstantPauseActive, false))

        // the pause ends: the blocking screen is told so
        save(InstantPause())
        // After the default InstantPause is saved, two seconds of looper time let the check see
        // that the pause is over; exactly one end-of-pause request must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, closed.count { it.action == AppConstants.actionUnblockOnEndOfInstantPause })
        controller.destroy()
    }
}
