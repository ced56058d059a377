/*
 * Syncs screen-time data between the device, Realm and Firebase Realtime Database.
 * saveInstalledApps scans launchable packages, keeps each one's stored block flags, replaces the
 * Realm rows and pushes selected fields to the child's apps node. setCategoriesBlocked flips block
 * flags in Realm by category. The four fetch methods each read one child node once through
 * readNode and write the result to Realm before calling onDone. Parent and child ids are read from
 * default shared preferences on every call.
 */
package com.galbenia.child.apps

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.preference.PreferenceManager
import app.data.ScreenTimeRealmStore
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.getChildId
import app.di2.getParentId
import com.galbenia.child.model.App
import com.galbenia.child.model.screentime.DailyLimit
import com.galbenia.child.model.screentime.FreePlay
import com.galbenia.child.model.screentime.InstantPause
import com.galbenia.child.model.screentime.Schedule
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Keeps the local screen-time store in step with the parent's settings: the installed apps go to
 * Realm and to the apps node, and schedules, daily limit, instant pause and free play are read
 * from the child's nodes into Realm.
 */
class AppsHandler(private val app: Application) {

    /**
     * Read each time a database path is built, so a change of parent or child id takes effect on
     * the next call.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
    val appsDao = ScreenTimeRealmStore()

    /**
     * Saves every launchable app. The block flags already stored for a package are kept, since
     * saving replaces the row.
     */
    fun saveInstalledApps() {
        val pm = app.packageManager
        // Only packages with a launcher activity are listed; packages without one are never saved.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = ArrayList<App>()
        // A package with several launcher activities would appear more than once, hence distinct;
        // the app's own package is left out of the list.
        pm.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { it != app.packageName }
            .forEach { pkg ->
                try {
                    val info = pm.getPackageInfo(pkg, 0)
                    // A package without application info is skipped rather than saved with blank
                    // fields.
                    val appInfo = info.applicationInfo ?: return@forEach
                    // The existing row is read first: a package already stored as blocked stays
                    // blocked after a rescan, while a new package starts unblocked with no unblock
                    // request.
                    val stored = appsDao.getAppByPackage(pkg)
                    // appType is the enum name, SYSTEM_APP when the system flag is set and
                    // INSTALLED_APP otherwise. category is -1 below Android O, where
                    // ApplicationInfo has no category field.
                    apps.add(App(
                        appName = pm.getApplicationLabel(appInfo).toString(),
                        packageName = pkg,
                        versionName = info.versionName ?: "",
                        versionCode = info.versionCode,
                        targetSdk = appInfo.targetSdkVersion,
                        androidVersion = Build.VERSION.RELEASE,
                        appType = (if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) App.AppType.SYSTEM_APP
                                else App.AppType.INSTALLED_APP).toString(),
                        category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) appInfo.category else -1,
                        appInstallationTime = info.firstInstallTime,
                        lastUpdateTime = info.lastUpdateTime,
                        blockStatus = stored?.blockStatus ?: false,
                        unblockRequested = stored?.unblockRequested ?: false
                    ))
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package removed between the query and this lookup is logged and skipped,
                    // and the others are still saved.
                    e.printStackTrace()
                }
            }
        // Realm is written before any database call, so the local rows exist whatever happens to
        // the remote writes.
        appsDao.saveAllInstalledApps(apps)

        val appsRef = FirebaseDatabase.getInstance().getReference(DatabasePaths.childPath(
            getParentId(preferences), getChildId(preferences), DatabasePaths.appsNode()))
        for (installedApp in apps) {
            // Keys cannot contain '.', so the package name is stored with dashes.
            val appRef = appsRef.child(installedApp.packageName.replace(".", "-"))
            // Each field is a separate write to its own child, so remote fields not written here,
            // such as the block flags, keep their values.
            appRef.child("appName").setValue(installedApp.appName)
            appRef.child("packageName").setValue(installedApp.packageName)
            appRef.child("versionName").setValue(installedApp.versionName)
            appRef.child("versionCode").setValue(installedApp.versionCode)
            appRef.child("category").setValue(installedApp.category)
            appRef.child("appType").setValue(installedApp.appType)
        }
        // Reports success with an empty message once the writes are issued, without waiting for
        // them to complete; if getInstance returns null, nothing is reported.
        TrackingManager.getInstance(app)?.saveInstalledAppsStatus(true, "")
    }

    /**
     * Blocks (or unblocks) the stored apps whose category is in the comma separated list and
     * returns the packages that changed.
     */
    fun setCategoriesBlocked(categoryCsv: String, blocked: Boolean): List<String> {
        // Blank and non-numeric entries are dropped; for example "1, 4,x," gives [1, 4], and an
        // empty string matches no category and changes nothing.
        val categories = categoryCsv.split(",").mapNotNull { it.trim().toIntOrNull() }
        val changed = ArrayList<String>()
        // Each match is looked up again by package before the call, and only packages whose block
        // or unblock call returns true go into the result.
        appsDao.getAllApps().filter { it.category in categories }.map { it.packageName }.forEach { pkg ->
            val storedApp = appsDao.getAppByPackage(pkg)
            if (if (blocked) appsDao.blockApp(storedApp) else appsDao.unblockApp(storedApp)) changed.add(pkg)
        }
        return changed
    }

    /**
     * The node key becomes the schedule id, overwriting any id in the value. Rows marked deleted
     * are removed from Realm and the others saved, while entries that do not map to Schedule or
     * have no key are skipped.
     */
    fun fetchSchedules(onDone: () -> Unit) = readNode(SCHEDULES_NODE) { snapshot ->
        for (child in snapshot.children) {
            val schedule = child.getValue(Schedule::class.java) ?: continue
            schedule.scheduleId = child.key ?: continue
            if (schedule.deleted) appsDao.deleteSchedule(schedule.scheduleId)
            else appsDao.saveSchedule(schedule.getRealmObj())
        }
        onDone()
    }

    /**
     * A missing node leaves the stored daily limit as it is, unlike instant pause and free play,
     * which are reset to defaults.
     */
    fun fetchDailyLimit(onDone: () -> Unit) = readNode(DAILY_LIMIT_NODE) { snapshot ->
        snapshot.getValue(DailyLimit::class.java)?.let { appsDao.saveDailyLimit(it.realmObject) }
        onDone()
    }

    /**
     * A missing node saves a fresh InstantPause, so a setting the parent removed is reset locally
     * as well.
     */
    fun fetchInstantPause(onDone: () -> Unit) = readNode(INSTANT_PAUSE_NODE) { snapshot ->
        appsDao.saveInstantPause(snapshot.getValue(InstantPause::class.java) ?: InstantPause())
        onDone()
    }

    fun fetchFreePlay(onDone: () -> Unit) = readNode(FREE_PLAY_NODE) { snapshot ->
        appsDao.saveFreePlay(snapshot.getValue(FreePlay::class.java) ?: FreePlay())
        onDone()
    }

    /**
     * Reads the node once without staying subscribed, and onData runs only when data arrives. On
     * cancellation the error is printed and the fetch method's onDone is never called.
     */
    private fun readNode(node: String, onData: (DataSnapshot) -> Unit) {
        FirebaseDatabase.getInstance().getReference(DatabasePaths.childPath(
            getParentId(preferences), getChildId(preferences), node))
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    onData(snapshot)
                }

                override fun onCancelled(error: DatabaseError) {
                    println("## AppsHandler - reading $node cancelled : ${error.message}")
                }
            })
    }

    companion object {
        /**
         * Child nodes the parent writes the screen-time settings to, next to the apps node.
         */
        const val SCHEDULES_NODE = "schedules"
        const val DAILY_LIMIT_NODE = "dailyLimit"
        const val INSTANT_PAUSE_NODE = "instantPause"
        const val FREE_PLAY_NODE = "freePlay"
    }
}
