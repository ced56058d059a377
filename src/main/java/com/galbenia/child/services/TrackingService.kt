package com.galbenia.child.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.di2.Actions
import app.di2.AppConstants
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getParentId
import app.di2.getRestrictSettingsApp
import app.di2.setRestrictSettingsApp
import app.location.LocationFetchResult
import app.location.LocationFinder
import app.notify.AppInfoHelper
import app.notify.TimeUtils
import com.galbenia.child.apps.AppBlockerActivity
import com.galbenia.child.apps.AppsHandler
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.settings.ChildInstallationHandler
import com.galbenia.child.settings.ChildSyncHandler
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.parentalcontrol.smartchild.web.R
import usage.AppUsageTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Foreground service that enforces the parent's rules on the device: it watches the foreground
 * app and opens the blocking screen for a blocked app, an active schedule, an instant pause, an
 * exceeded daily limit or the system settings while the parent restricts them, keeps the local
 * screen-time data in step on the parent's commands, and reports the device location.
 */
class TrackingService : HiltTrackingService() {

    // Set by TrackingServiceInjector when the service is created.
    lateinit var appsHandler: AppsHandler

    private lateinit var preferences: SharedPreferences
    private lateinit var appUsageTracker: AppUsageTracker
    private var installationHandler: ChildInstallationHandler? = null
    private var syncHandler: ChildSyncHandler? = null
    private val handler = Handler(Looper.getMainLooper())
    private val binder = LocalBinder()
    private val locationFinder = LocationFinder()
    private var locationTracking = false
    private var lastCheckTime = System.currentTimeMillis()
    private var foregroundPackage: String? = null
    private var instantPauseActive = false
    private lateinit var restrictSettingsRef: DatabaseReference

    /** Keeps the local settings restriction in step with the parent's settings/restrictSettings. */
    private val restrictSettingsListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) = preferences.setRestrictSettingsApp(snapshot.value == true)
        override fun onCancelled(error: DatabaseError) {}
    }

    inner class LocalBinder : Binder() {
        fun getService(): TrackingService = this@TrackingService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        running = true
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        appUsageTracker = AppUsageTracker(this)
        startInForeground()

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            for (action in listOf(
                Actions.blockAppBroadcast(), Actions.unblockAppBroadcast(), Actions.logoutBroadcast(),
                Actions.trackingStartBroadcast(), Actions.blockCategoriesBroadcast(),
                Actions.unblockCategoriesBroadcast(), Actions.scheduleDisabledBroadcast(),
                Actions.scheduleDeletedBroadcast(), Actions.scheduleBroadcastAction(),
                Actions.instantPauseBroadcast(), Actions.freePlayBroadcast(), Actions.dailyLimitBroadcast(),
                Actions.screenTimeBroadcast(), Actions.appInstalledBroadcast(), Actions.appsRefreshBroadcast(),
                Actions.syncBroadcast(), AppConstants.ACTION_SETTINGS_REMOVED
            )) addAction(action)
        })

        installationHandler = ChildInstallationHandler.createInstance(this).also { it.startListening() }
        syncHandler = ChildSyncHandler.createInstance(this).also { it.updateConnectionStatusToServer() }

        restrictSettingsRef = FirebaseDatabase.getInstance().getReference(DatabasePaths.buildPath(
            getParentId(preferences), getChildId(preferences), DatabasePaths.settingsPath())).child("restrictSettings")
        restrictSettingsRef.addValueEventListener(restrictSettingsListener)
        appsHandler.saveInstalledApps()
        refreshScreenTime()
        if (hasLocationPermission()) startLocationTracking()
        handler.post(checkForegroundApp)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        running = false
        handler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        restrictSettingsRef.removeEventListener(restrictSettingsListener)
        installationHandler?.stopListening()
        syncHandler?.stopSync()
        super.onDestroy()
    }

    private fun startInForeground() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                getString(R.string.tracking_service_channel_name), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(getString(R.string.tracking_service_notification_title))
            .setContentText(getString(R.string.tracking_service_notification_text))
            .setOngoing(true)
            .build()
        // The location type is claimed only while location may be used; claiming it without the
        // permission is refused on Android 14.
        var type = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            type = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            if (hasLocationPermission()) type = type or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        }
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
    }

    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Starts reporting the device location now and then every LOCATION_INTERVAL_MS. A second call
     * while tracking changes nothing.
     */
    fun startLocationTracking() {
        if (locationTracking) return
        locationTracking = true
        handler.post(locationUpdate)
    }

    private val locationUpdate = object : Runnable {
        override fun run() {
            locationFinder.startLocation(this@TrackingService, object : LocationFetchResult {
                override fun onGpsLocation(location: Location?) { location?.let { saveLocation(it) } }
                // Called with the network fix when there is no GPS fix.
                override fun onNetworkLocation(location: Location?) { location?.let { saveLocation(it) } }
            })
            handler.postDelayed(this, LOCATION_INTERVAL_MS)
        }
    }

    private fun saveLocation(location: Location) {
        val ref = FirebaseDatabase.getInstance().getReference(DatabasePaths.childPath(
            getParentId(preferences), getChildId(preferences), LOCATION_NODE))
        ref.child("latitude").setValue(location.latitude)
        ref.child("longitude").setValue(location.longitude)
        ref.child("accuracy").setValue(location.accuracy.toDouble())
        ref.child("provider").setValue(location.provider)
        ref.child("time").setValue(location.time)
    }

    /**
     * Each sync tells the dashboard cards to reload once the new data is stored.
     */
    private fun refreshScreenTime() {
        syncSchedules()
        syncDailyLimit()
        syncInstantPause()
        syncFreePlay()
    }

    private fun syncSchedules() = appsHandler.fetchSchedules { sendLocal(AppConstants.Actions.scheduleChangedAction) }

    private fun syncDailyLimit() = appsHandler.fetchDailyLimit {
        if (appsHandler.appsDao.getDailyLimit()?.dailyLimitEnabled != true)
            sendLocal(AppConstants.actionUnblockOnDisableDailyLimit)
        sendLocal(AppConstants.Actions.dailyLimitUpdateAction())
    }

    private fun syncInstantPause() = appsHandler.fetchInstantPause {
        checkInstantPauseEnd()
        sendLocal(AppConstants.Actions.blockerChangedAction())
    }

    private fun syncFreePlay() = appsHandler.fetchFreePlay { sendLocal(AppConstants.Actions.blockerChangedAction()) }

    private fun sendLocal(action: String, extras: Intent.() -> Unit = {}) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action).apply(extras))
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            val packageName = intent.getStringExtra(Actions.extraPackageName())
            val scheduleId = intent.getStringExtra(Actions.extraScheduleId())
            when (action) {
                Actions.blockAppBroadcast() -> sendLocal(AppConstants.actionAppBlockChanged)
                Actions.unblockAppBroadcast() -> sendLocal(AppConstants.actionAppUnblocked) {
                    putExtra(AppConstants.extraAppPackageName, packageName)
                }
                Actions.blockCategoriesBroadcast() ->
                    appsHandler.setCategoriesBlocked(intent.getStringExtra(Actions.extraBlockedCategories()) ?: "", true)
                Actions.unblockCategoriesBroadcast() ->
                    appsHandler.setCategoriesBlocked(intent.getStringExtra(Actions.extraUnblockedCategories()) ?: "", false)
                        .forEach { pkg -> sendLocal(AppConstants.actionAppUnblocked) { putExtra(AppConstants.extraAppPackageName, pkg) } }
                Actions.scheduleDisabledBroadcast(), Actions.scheduleDeletedBroadcast() -> {
                    if (action == Actions.scheduleDeletedBroadcast() && scheduleId != null) appsHandler.appsDao.deleteSchedule(scheduleId)
                    sendLocal(AppConstants.actionUnblockOnDisableSchedule) { putExtra(AppConstants.extraScheduleId, scheduleId) }
                }
                Actions.scheduleBroadcastAction() -> syncSchedules()
                Actions.instantPauseBroadcast() -> syncInstantPause()
                Actions.freePlayBroadcast() -> syncFreePlay()
                Actions.dailyLimitBroadcast() -> syncDailyLimit()
                Actions.screenTimeBroadcast(), Actions.syncBroadcast() -> refreshScreenTime()
                Actions.appInstalledBroadcast(), Actions.appsRefreshBroadcast() -> appsHandler.saveInstalledApps()
                Actions.trackingStartBroadcast() -> if (hasLocationPermission()) startLocationTracking()
                Actions.logoutBroadcast(), AppConstants.ACTION_SETTINGS_REMOVED -> {
                    sendLocal(AppConstants.actionFinish)
                    stopSelf()
                }
            }
        }
    }

    private fun isInstantPauseActive(): Boolean {
        val pause = appsHandler.appsDao.getInstantPause() ?: return false
        if (!pause.instantPauseEnabled) return false
        return pause.instantPauseInfinite ||
                System.currentTimeMillis() < pause.instantPauseStartTime + pause.instantPauseDurationInSeconds * 1000L
    }

    /**
     * Sends the end-of-pause broadcast once, when a pause that was active is over.
     */
    private fun checkInstantPauseEnd() {
        val active = isInstantPauseActive()
        if (instantPauseActive && !active) sendLocal(AppConstants.actionUnblockOnEndOfInstantPause)
        instantPauseActive = active
    }

    private fun isFreePlayActive(): Boolean {
        val freePlay = appsHandler.appsDao.getFreePlay() ?: return false
        if (!freePlay.freePlayEnabled) return false
        return freePlay.freePlayInfinite ||
                System.currentTimeMillis() < freePlay.freePlayStartTime + freePlay.freePlayDurationInSeconds * 1000L
    }

    private val checkForegroundApp = object : Runnable {
        override fun run() {
            try {
                checkInstantPauseEnd()
                if (AppInfoHelper.hasUsageStatsPermission(this@TrackingService)) {
                    val now = System.currentTimeMillis()
                    appUsageTracker.getLastUsedPackage(lastCheckTime, now)?.let { foregroundPackage = it }
                    lastCheckTime = now
                    foregroundPackage?.let { if (it != packageName) enforce(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    /**
     * Opens the blocking screen for the app in the foreground, in the blocker's priority order.
     */
    private fun enforce(pkg: String) {
        if (instantPauseActive) {
            openBlocker(pkg) { putExtra(AppConstants.extraInstantPauseActive, true) }
            return
        }
        if (!isFreePlayActive()) {
            val schedule = activeScheduleFor(pkg)
            if (schedule != null) {
                openBlocker(pkg) {
                    putExtra(AppConstants.extraScheduleActive, true)
                    putExtra(AppConstants.extraScheduleName, schedule.name)
                    putExtra(AppConstants.extraScheduleId, schedule.scheduleId)
                }
                return
            }
            if (isDailyLimitExceeded(pkg)) {
                openBlocker(pkg) { putExtra(AppConstants.extraDailyLimitExceeded, true) }
                return
            }
        }
        if (preferences.getRestrictSettingsApp() &&
            pkg == packageManager.resolveActivity(Intent(Settings.ACTION_SETTINGS), 0)?.activityInfo?.packageName) {
            openBlocker(pkg) { putExtra(AppConstants.extraSettingsRestricted, true) }
            return
        }
        if (appsHandler.appsDao.isAppBlocked(pkg)) openBlocker(pkg) {}
    }

    private fun activeScheduleFor(pkg: String) = appsHandler.appsDao.getAllSchedules()?.firstOrNull { schedule ->
        val today = when (TimeUtils.getDayOfWeek()) {
            Calendar.SUNDAY -> schedule.sundayScheduled
            Calendar.MONDAY -> schedule.mondayScheduled
            Calendar.TUESDAY -> schedule.tuesdayScheduled
            Calendar.WEDNESDAY -> schedule.wednesdayScheduled
            Calendar.THURSDAY -> schedule.thursdayScheduled
            Calendar.FRIDAY -> schedule.fridayScheduled
            else -> schedule.saturdayScheduled
        }
        // "HH:mm:ss" strings compare in time order; an end before the start runs past midnight.
        val now = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
        val inTime = if (schedule.scheduleStartTime <= schedule.scheduleEndTime) now >= schedule.scheduleStartTime && now <= schedule.scheduleEndTime
        else now >= schedule.scheduleStartTime || now <= schedule.scheduleEndTime
        schedule.scheduleEnabled && !schedule.deleted && today && inTime && schedule.restrictedApps?.contains(pkg) == true
    }

    /**
     * Today's use of the limited apps is stored for the dashboard, then compared with today's
     * limit.
     */
    private fun isDailyLimitExceeded(pkg: String): Boolean {
        val limit = appsHandler.appsDao.getDailyLimit() ?: return false
        val restrictedApps = limit.restrictedApps?.toList() ?: return false
        if (!limit.dailyLimitEnabled || pkg !in restrictedApps) return false
        val usageMs = appUsageTracker.getSelectedAppsUsageTime(restrictedApps)
        appsHandler.appsDao.saveDailyLimitAppUsage(DailyLimitAppUsage(TimeUtils.getTodayString(), usageMs))
        val limitSeconds = when (TimeUtils.getDayOfWeek()) {
            Calendar.SUNDAY -> limit.sundayLimitInSeconds
            Calendar.MONDAY -> limit.mondayLimitInSeconds
            Calendar.TUESDAY -> limit.tuesdayLimitInSeconds
            Calendar.WEDNESDAY -> limit.wednesdayLimitInSeconds
            Calendar.THURSDAY -> limit.thursdayLimitInSeconds
            Calendar.FRIDAY -> limit.fridayLimitInSeconds
            else -> limit.saturdayLimitInSeconds
        }
        return usageMs >= limitSeconds * 1000L
    }

    private fun openBlocker(pkg: String, extras: Intent.() -> Unit) {
        startActivity(Intent(this, AppBlockerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(AppConstants.extraAppPackageName, pkg)
            extras()
        })
    }

    companion object {
        private const val CHANNEL_ID = "tracking_service"
        private const val NOTIFICATION_ID = 1001
        private const val CHECK_INTERVAL_MS = 2000L
        private const val LOCATION_INTERVAL_MS = 15 * 60 * 1000L
        /**
         * The child's node the last reported location is written to.
         */
        private const val LOCATION_NODE = "location"

        private var running = false

        fun isServiceRunning(): Boolean = running
    }
}
