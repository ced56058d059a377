/*
 * Process-wide singleton that writes a child device's feature statuses to the Firebase Realtime
 * Database and calls HTTPS callable functions in the us-central1 region. Every database write goes
 * through getChildRef, which builds its path from the parent and child ids read from default
 * shared preferences on each call, so those ids must be stored before any save method runs. Each
 * save…Status method writes a Boolean and a message as two sibling values under the status node,
 * and only the tracking-initiated status latches in preferences. The callable wrappers return
 * Tasks whose continuation casts the response data to a HashMap.
 */
package app.di2

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsTracker
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.galbenia.common.backend.model.Notification

class TrackingManager private constructor(context: Context) {

    /**
     * The application context is kept instead of the passed one, so the long-lived singleton holds
     * no Activity.
     */
    private val appContext = context.applicationContext;

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Bound to the default FirebaseApp, which must be initialised before the first getInstance
     * call or construction throws.
     */
    private val functions: FirebaseFunctions = FirebaseFunctions.getInstance(FirebaseApp.getInstance(), "us-central1");

    companion object {
        private var instance: TrackingManager? = null;

        /**
         * The first call creates the instance with its context, and later calls reuse that
         * instance and ignore their context argument.
         */
        fun getInstance(context: Context) : TrackingManager? {
            if (instance == null) {
                instance = TrackingManager(context);
            }
            return instance;
        }
    }

    // Reference to a node below the current child of the current parent.
    private fun getChildRef(node: String): DatabaseReference {

        // With parent id p1 and child id c7, the path is parentsNode/p1/childrenNode/c7/node/,
        // where the segments come from DatabasePaths.
        return FirebaseDatabase.getInstance().getReference(
                DatabasePaths.parentsNode() + "/" +
                        getParentId(sharedPreferences) + "/" +
                        DatabasePaths.childrenNode() + "/" +
                        getChildId(sharedPreferences) + "/" +
                        node + "/"
        );
    }

    fun saveTrackingStatus(status: Boolean, msg: String) {
        println(" tracking initiated status - " + status + ", msg : " + msg)

        // Once initiation is recorded in preferences, later calls return before writing, so the
        // stored status and message are never overwritten.
        if(getTrackingInitiatedStatus(sharedPreferences)) {
            return;
        }
        // Only true sets the latch. False, then true, writes both. True, then false, skips the
        // second call.
        if (status) {
            setTrackingInitiatedStatus(sharedPreferences,true);
        }

        val base = getChildRef(DatabasePaths.statusNode());

        base.child(DatabasePaths.trackingInitiatedStatus()).setValue(status);
        base.child(DatabasePaths.trackingInitiatedMsg()).setValue(msg);

        var analyticsTracker = AnalyticsTracker.getInstance(appContext)
        // The analytics property is set only when AnalyticsTracker returns an instance.
        analyticsTracker?.setTrackingInitiatedProperty(status);
    }

    fun sendNotification(title: String?, msg: String?) {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Epoch milliseconds at the moment of sending.
        val time = System.currentTimeMillis()
        val childId = getChildId(sharedPreference)
        val parentId = getParentId(sharedPreference);
        val notification = Notification(
            childId,
            time,
            title,
            msg,
            parentId
        )
        appContext?.let {
            saveNotificationForParent(it, notification, parentId)
        }
    }

    fun saveBlockedAppsStatus(status: Boolean, msg: String) {
        println(" saving apps status - " + status + ", msg : " + msg)
        // There is no latch here, so every call overwrites both values.
        val base = getChildRef(DatabasePaths.statusNode())

        // These are two separate writes, so a reader may briefly see the new status beside the old
        // message.
        base.child(DatabasePaths.blockedAppsStatus()).setValue(status);
        base.child(DatabasePaths.blockedAppsStatusMsg()).setValue(msg);
    }

    fun saveSmsStatus(status: Boolean, msg: String) {
        println(" saving sms status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.smsStatus()).setValue(status);
        base.child(DatabasePaths.smsStatusMsg()).setValue(msg);
    }

    fun saveInstalledAppsStatus(status: Boolean, msg: String) {
        println(" saving apps status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.installedAppsStatus()).setValue(status);
        base.child(DatabasePaths.installedAppsStatusMsg()).setValue(msg);
    }

    fun saveLocationStatus(status: Boolean, msg: String) {
        println(" saving location status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.locationStatus()).setValue(status);
        base.child(DatabasePaths.locationStatusMsg()).setValue(msg);
    }

    fun saveContactStatus(status: Boolean, msg: String) {
        println(" saving contact status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.contactStatus()).setValue(status);
        base.child(DatabasePaths.contactStatusMsg()).setValue(msg);
    }

    fun saveCallStatus(status: Boolean, msg: String) {
        println(" saving call status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.callStatus()).setValue(status);
        base.child(DatabasePaths.callStatusMsg()).setValue(msg);
    }

    fun saveAppsStatus(status: Boolean, msg: String) {
        println(" saving apps status - " + status + ", msg : " + msg)
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.appsStatus()).setValue(status);
        base.child(DatabasePaths.appsStatusMsg()).setValue(msg);
    }

    /**
     * Manufacturer and model are sent as a two-key map to the device-setup callable.
     */
    fun reportDeviceSetup(manufacturer: String, model: String): Task<Any?> {
        val data = LinkedHashMap<String, String?>()

        data["deviceManufacturer"] = manufacturer;
        data["deviceModel"] = model;

        return functions
            .getHttpsCallable(DatabasePaths.deviceSetupSupportApi())
            .call(data)
            .continueWith { task: Task<HttpsCallableResult> ->
                val result = task.result
                // task.result throws if the call failed, which makes the returned Task fail. Null
                // data gives null, and data that is not a map throws ClassCastException.
                val op = result?.data as HashMap<*, *>?
                println(" ## DEVICE_SETUP_SUPPORT -> continueWith -> $op")
                op
            }
    }

    /**
     * The child id comes from the argument rather than from the stored preference.
     */
    fun deleteChildData(childId: String): Task<Any?> {
        val data = LinkedHashMap<String, String?>()

        data["childId"] = childId

        return functions
            .getHttpsCallable(DatabasePaths.deleteChildDataApi())
            .call(data)
            .continueWith { task: Task<HttpsCallableResult> ->
                val result =
                    task.result
                val op =
                    result?.data as HashMap<*, *>?
                println(" ## DELETE_CHILD_DATA -> continueWith -> $op")
                op
            }
    }

    /**
     * Same request and response shape as deleteChildData, aimed at the screen-time clearing
     * callable.
     */
    fun clearScreenTimeData(childId: String): Task<Any?> {
        val data = LinkedHashMap<String, String?>()

        data["childId"] = childId

        return functions
            .getHttpsCallable(DatabasePaths.clearScreenTimeDataApi())
            .call(data)
            .continueWith { task: Task<HttpsCallableResult> ->
                val result =
                    task.result
                val op =
                    result?.data as HashMap<*, *>?
                println(" ## CLEAR_SCREENTIME_DATA -> continueWith -> $op")
                op
            }
    }

    /**
     * Same request and response shape as deleteChildData, aimed at the child-data clearing
     * callable.
     */
    fun clearChildData(childId: String): Task<Any?> {
        val data = LinkedHashMap<String, String?>()

        data["childId"] = childId

        return functions
            .getHttpsCallable(DatabasePaths.clearChildDataApi())
            .call(data)
            .continueWith { task: Task<HttpsCallableResult> ->
                val result =
                    task.result
                val op =
                    result?.data as HashMap<*, *>?
                println(" ## CLEAR_CHILD_DATA -> continueWith -> $op")
                op
            }
    }

    /**
     * The callable is invoked with no payload, and its response map becomes the Task's result.
     */
    fun retrieveSubscription(userId : String?) : Task<Any?>{
        return functions
            .getHttpsCallable(DatabasePaths.retrieveSubscriptionApi())
            .call()
            .continueWith { task: Task<HttpsCallableResult> ->
                val result = task.result as HttpsCallableResult?
                val op = result?.data as HashMap<*, *>?
                println(" ## RETRIEVE_SUBSCRIPTION_API -> continueWith -> $op")
                op
            }
    }

    fun saveTrackingFlag(status : Boolean) {

    // This writes to a separate tracking-flag node rather than the status node, and it stores only
    // a Boolean with no message.
    val base = getChildRef(DatabasePaths.trackingFlagNode());

        base.child(DatabasePaths.trackingFlagKey()).setValue(status)
    }

    fun saveWebHistoryStatus(status: Boolean, msg: String) {
        println(" saving web history status - " + status + ", msg : " + msg)
        // Like the other status savers, every call overwrites both values.
        val base = getChildRef(DatabasePaths.statusNode())

        base.child(DatabasePaths.webHistoryStatus()).setValue(status);
        base.child(DatabasePaths.webHistoryStatusMsg()).setValue(msg);
    }
}
