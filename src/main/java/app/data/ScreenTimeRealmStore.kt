/*
 * Reads and writes the screen-time data held in the default Realm: installed apps and their block
 * status, malicious package names, schedules, daily limits with usage per date, free play and
 * instant pause. Every method opens an instance, does its work and closes that instance in
 * finally, so no instance outlives a call. Writes go through executeTransactionAsync, which runs
 * the block on a background thread and only prints its failures, so a Boolean result says the
 * write was scheduled, not that it was stored. Reads return detached copies or plain values, so
 * results stay usable after the instance is closed.
 */
package app.data

import com.galbenia.child.model.App
import com.galbenia.child.model.MaliciousApp
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.FreePlay
import com.galbenia.child.model.screentime.InstantPause
import io.realm.Realm

class ScreenTimeRealmStore {

    /**
     * Overwritten at the start of each method that uses it, so no method reads an instance left
     * behind by an earlier call.
     */
    private var realm: Realm? = null

    init {
        // Opens the default instance and closes it at once, so the field holds a closed instance
        // until the first method call replaces it.
        realm = Realm.getDefaultInstance().apply { close() }
    }

    fun saveFreePlay(freePlay: FreePlay?): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            // insertOrUpdate writes the object in the background transaction, and a model with a
            // primary key has its existing row with that key overwritten rather than duplicated.
            realm?.executeTransactionAsync({
                it.insertOrUpdate(freePlay)
            }, {

            }, {
                it.printStackTrace()
            })

            // This is logged right after scheduling, so it can appear before the write has
            // happened.
            println("saved free play : $freePlay")

        } catch (exception: Exception) {

            // Only exceptions thrown while opening the instance or scheduling the transaction
            // reach here; errors inside the transaction go to the error callback instead.
            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun saveInstalledApp(app: App?): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                it.insertOrUpdate(app)
            }, {

            }, {
                it.printStackTrace()
            })

            println("installed app : ${app?.packageName}")

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun saveInstantPause(instantPause: InstantPause?): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                it.insertOrUpdate(instantPause)
            }, {

            }, {
                it.printStackTrace()
            })

            println("saved instant pause : $instantPause")

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun saveMaliciousApps(appList : ArrayList<MaliciousApp>): Boolean {

        println("# malicious app list : ${appList.size}")

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                // The whole list goes into one transaction, so if any entry fails the transaction
                // is cancelled and none of the list is kept.
                it.insertOrUpdate(appList)
            }, {

            }, {
                it.printStackTrace()
            })

            println("malicious app list : ${appList.size}")

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun saveSchedule(schedule: ScheduleRealm?): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                it.insertOrUpdate(schedule)
            }, {

            }, {
                it.printStackTrace()
            })

            println("saved schedule : ${schedule?.name}")

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun deleteSchedule(scheduleId: String): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                // Deletes the first ScheduleRealm with a matching scheduleId; an unknown id leaves
                // the Realm unchanged and still returns true.
                val schedule = it.where(ScheduleRealm::class.java).equalTo("scheduleId", scheduleId).findFirst()
                schedule?.deleteFromRealm()
            }, {

            }, {
                it.printStackTrace()
            })

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }

    fun getAllApps(): List<App> {
        var apps = listOf<App>()
        try {
            realm = Realm.getDefaultInstance()
            // copyFromRealm detaches every App from the instance that finally closes, and an empty
            // table and an error both give an empty list.
            apps = realm!!.copyFromRealm(realm!!.where(App::class.java).findAll())
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }
        return apps
    }

    fun getAllSchedules(): List<ScheduleRealm>? {
        var schedules: List<ScheduleRealm>? = null
        try {
            realm = Realm.getDefaultInstance()
            // Unlike getAllApps, a failure here returns null while an empty table returns an empty
            // list, so callers can tell the two apart.
            schedules = realm!!.copyFromRealm(realm!!.where(ScheduleRealm::class.java).findAll())
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }
        return schedules
    }

    /**
     * Only the first DailyLimitRealm row is read with no sort order, so the result is only well
     * defined while a single row exists.
     */
    fun getDailyLimit(): DailyLimitRealm? {

        var dailyLimit: DailyLimitRealm? = null

        try {

            realm = Realm.getDefaultInstance()

            dailyLimit = realm!!.where(DailyLimitRealm::class.java).findFirst()?.let { realm!!.copyFromRealm(it) }

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return dailyLimit
    }

    fun getDailyLimitAppUsage(date: String): DailyLimitAppUsage? {

        var dailyLimitAppUsage: DailyLimitAppUsage? = null

        try {

            realm = Realm.getDefaultInstance()

            // The lookup uses the exact date string, so the caller must pass it in the same form
            // used when the row was saved; no match gives null.
            dailyLimitAppUsage = realm!!.where(DailyLimitAppUsage::class.java).equalTo("date", date).findFirst()
                ?.let { realm!!.copyFromRealm(it) }

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return dailyLimitAppUsage
    }

    fun getFreePlay(): FreePlay? {

        var freePlay: FreePlay? = null

        try {

            realm = Realm.getDefaultInstance()

            // Takes the first FreePlay row with no ordering and copies it so it stays readable
            // after the close.
            freePlay = realm!!.where(FreePlay::class.java).findFirst()?.let { realm!!.copyFromRealm(it) }

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return freePlay
    }

    fun getAppByPackage(packageName: String?): App? {
        try {
            realm = Realm.getDefaultInstance()
            // The copy is made before finally closes the instance, so the returned App stays
            // readable; no match or an error falls through to null.
            return realm!!.where(App::class.java).equalTo("packageName", packageName).findFirst()
                ?.let { realm!!.copyFromRealm(it) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }
        return null
    }

    fun getInstantPause(): InstantPause? {

        var instantPause: InstantPause? = null

        try {

            realm = Realm.getDefaultInstance()

            // Same single-row read as getFreePlay: the first InstantPause row, detached, or null
            // when none exists.
            instantPause = realm!!.where(InstantPause::class.java).findFirst()?.let { realm!!.copyFromRealm(it) }

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return instantPause
    }

    fun isMalicious(packageName : String): Boolean {

        // Uses a local instance instead of the shared field; a package counts as malicious when
        // any MaliciousApp row has that packageName.
        val realm = Realm.getDefaultInstance()

        var status = false

        try {

            status = realm.where(MaliciousApp::class.java).equalTo("packageName", packageName).findFirst() != null

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm.close()
        }

        return status
    }

    fun isAppBlocked(packageName: String): Boolean {

        try {

            realm = Realm.getDefaultInstance()

            // True only for a row with this packageName whose blockStatus is true; a missing app,
            // an unblocked app or an error all give false.
            return realm!!
                .where(App::class.java)
                .equalTo("packageName", packageName)
                .equalTo("blockStatus", true)
                .findFirst() != null

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return false
    }

    fun unblockApp(app: App?) : Boolean {

        realm = Realm.getDefaultInstance()

        var isUnblocked = false

        // Sets blockStatus before the async write so the object written below carries false. If
        // app is managed, this change has to happen inside a write transaction. A null app makes
        // this a no-op, and an exception here is outside the try, so it reaches the caller instead
        // of producing false.
        realm!!.executeTransaction{
            app?.blockStatus = false
        }

        try {

            realm!!.executeTransactionAsync({
                it.insertOrUpdate(app)
            }, {

            }, {
                it.printStackTrace()
            })

            // This is set as soon as the write is scheduled, before it finishes.
            isUnblocked = true

        } catch (exception: Exception) {
            isUnblocked = false
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return isUnblocked
    }

    fun deleteApp(packageName: String?): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm!!.executeTransactionAsync({
                // Removes the first App with that packageName, and no match leaves the Realm
                // unchanged while the method still returns true.
                val app = it.where(App::class.java).equalTo("packageName", packageName).findFirst()
                app?.deleteFromRealm()
            }, {

            }, {
                it.printStackTrace()
            })

        } catch (exception: Exception) {

            success = false

            exception.printStackTrace()

        } finally {

            realm?.close()

        }

        return success
    }

    fun saveAllInstalledApps(appsList: ArrayList<App>): Boolean {

        println("# saveAllInstalledApps : ${appsList.size}")

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm!!.executeTransactionAsync({
                // All apps are written in one transaction, as in saveMaliciousApps, so a failure
                // on one entry drops the whole batch.
                it.insertOrUpdate(appsList)
            }, {

            }, {
                it.printStackTrace()
            })

        } catch (exception: Exception) {

            success = false

            exception.printStackTrace()

        } finally {

            realm?.close()

        }

        return success
    }

    fun blockApp(app: App?) : Boolean {

        realm = Realm.getDefaultInstance()

        var isBlocked = false

        realm!!.executeTransaction{
            // Mirrors unblockApp with blockStatus set to true, changing the field synchronously
            // before the async insertOrUpdate stores it.
            app?.blockStatus = true
        }

        try {

            realm!!.executeTransactionAsync({
                it.insertOrUpdate(app)
            }, {

            }, {
                it.printStackTrace()
            })

            isBlocked = true

        } catch (exception: Exception) {
            isBlocked = false
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return isBlocked
    }

    fun saveDailyLimit(dailyLimit: DailyLimitRealm): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                // An earlier DailyLimitRealm row is overwritten only if it shares this row's
                // primary key; otherwise a second row appears, and getDailyLimit's unordered read
                // may return either one.
                it.insertOrUpdate(dailyLimit)
            }, {

            }, {
                it.printStackTrace()
            })

            println("saved daily limit : $dailyLimit")

        } catch (exception: Exception) {

            success = false

            exception.printStackTrace()

        } finally {

            realm?.close()

        }

        return success
    }

    fun saveDailyLimitAppUsage(dailyLimitAppUsage: DailyLimitAppUsage): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            realm?.executeTransactionAsync({
                // The stored date string is what getDailyLimitAppUsage matches on, so a row saved
                // here is found only by passing that exact string.
                it.insertOrUpdate(dailyLimitAppUsage)
            }, {

            }, {
                it.printStackTrace()
            })

            println("saved daily limit app usage: $dailyLimitAppUsage")

        } catch (exception: Exception) {

            success = false

            exception.printStackTrace()

        } finally {

            realm?.close()

        }

        return success
    }
}
