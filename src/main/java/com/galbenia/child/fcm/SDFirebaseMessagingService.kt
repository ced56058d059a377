/*
 * Receives Firebase Cloud Messaging pushes on the child device and turns each one into local work,
 * keyed by the action string in the message data. Most actions only re-send a
 * LocalBroadcastManager broadcast for in-app receivers to act on. App block and unblock also
 * change the Realm-backed app record, write status flags to the Realtime Database and record a
 * notification for the parent. Other branches sign out, start the tracking service, save the
 * parent subscription flag or show a local notification. The Realm stores and the preferences are
 * created in onCreate, and every handler reads parent and child IDs from those preferences.
 */
package com.galbenia.child.fcm

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsParams
import app.analytics.AnalyticsTracker
import app.data.RealmTaskStorage
import app.data.ScreenTimeRealmStore
import app.di2.Actions
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getChildName
import app.di2.getParentId
import app.di2.saveNotificationForParent
import app.di2.setParentSubscriptionStatus
import app.notify.NotificationHelper
import org.jetbrains.anko.runOnUiThread
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.services.TrackingService
import com.galbenia.common.backend.model.Notification

/**
 * Handles FCM push messages sent by the parent and dispatches them
 * as local broadcasts on the child device.
 */
class SDFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Realm store of installed apps, used to look up an app by package and to flip its blocked
     * state; set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appsDAO: ScreenTimeRealmStore
    lateinit var recordDao:RealmTaskStorage
    /**
     * Default shared preferences, the source of the parent ID, child ID and child name used in
     * database paths and notifications.
     */
    private lateinit var sharedPreference: SharedPreferences

    /**
     * The platform calls onCreate before any message callback, so the lateinit fields are ready by
     * the time onMessageReceived runs.
     */
    override fun onCreate() {
        super.onCreate()
        appsDAO = ScreenTimeRealmStore()
        recordDao = RealmTaskStorage()
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // The action is read from the key given by Actions.actionKey(); a message without it
        // yields a null action, which ends in the final else branch and is only printed.
        val data = remoteMessage.data
        try {
            // Exceptions thrown here are caught and logged, so one bad message does not stop
            // later ones.
            handleDataMessage(data[Actions.actionKey()], data)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * A blank token is ignored. Otherwise the device subscribes to the fixed "global" and "child"
     * topics so that topic pushes keep reaching it under the new token.
     */
    override fun onNewToken(newToken: String) {
        if (!TextUtils.isEmpty(newToken)) {
            println(" # Firebase New Token received")
            subscribeTopics(TOPIC_GLOBAL, TOPIC_CHILD)
        }
        super.onNewToken(newToken)
    }

    /**
     * Each subscribeToTopic call returns a task that is not awaited here, so a failed subscription
     * is not reported to the caller.
     */
    private fun subscribeTopics(vararg topics: String) {
        val messaging = FirebaseMessaging.getInstance()
        for (topic in topics) {
            messaging.subscribeToTopic(topic)
        }
    }

    /**
     * Dispatches on the action by comparing it in turn against each Actions value; the first match
     * wins and any unmatched value, including null, is only printed. Branches that need fields
     * from the data return early when the map is null.
     */
    private fun handleDataMessage(action: String?, data: Map<String, String>?) {
        // Block application
        if (action == Actions.blockAppAction()) {
            if (data == null) return
            println("action - $action")
            println("block package name - ${data["app_package_name"]}")
            // The package name is read under Actions.extraPackageName(), while the log line above
            // reads the "app_package_name" key.
            val packageName = data[Actions.extraPackageName()]
            // onMessageReceived is called on a background thread, so this block is posted to the
            // main thread and runs later; the Firebase write and the broadcast below can therefore
            // happen before the local block has been applied.
            runOnUiThread {
                val appObject = appsDAO.getAppByPackage(packageName)
                // Notification and analytics happen only when blockApp returns true. A missing app
                // record is passed through as null, and the analytics category then falls back to
                // -1.
                if (appsDAO.blockApp(appObject)) {
                    notifyAppBlocked(packageName)

                    val bundle = Bundle()
                    bundle.putString(
                            AnalyticsParams.blockPackageKey(),
                            appObject?.packageName)
                    bundle.putString(
                            AnalyticsParams.blockAppNameKey(),
                            appObject?.appName)
                    // -1 stands in for the category when no app record was found for the package.
                    bundle.putInt(
                            AnalyticsParams.blockCategoryKey(),
                            appObject?.category ?: -1)
                    AnalyticsTracker.getInstance(applicationContext)?.logEvent(
                            AnalyticsParams.blockEventName(), bundle)
                }
            }

            // to update block status on firebase
            updateBlockStatus(packageName, true)

            // Carries the package name under the same extra key it was read from, for receivers
            // that enforce the block.
            val intent = Intent(Actions.blockAppBroadcast())
            intent.putExtra(Actions.extraPackageName(), packageName)
            LocalBroadcastManager.getInstance(this@SDFirebaseMessagingService).sendBroadcast(intent)
        }
        // Unblock application
        else if (action == Actions.unblockAppAction()) {
            if (data == null) return
            // This branch reads the package under the literal "app_package_name" key, unlike the
            // block branch.
            val packageName = data["app_package_name"]
            println("action - $action")
            println("un-block package name - ${data["app_package_name"]}")
            // Mirrors the block branch: the change runs on the main thread, and only a true result
            // from unblockApp leads to the parent notification and the analytics event.
            runOnUiThread {
                val appObject = appsDAO.getAppByPackage(packageName)
                if (appsDAO.unblockApp(appObject)) {
                    notifyAppUnblocked(packageName)

                    val bundle = Bundle()
                    bundle.putString(
                            AnalyticsParams.unblockPackageKey(),
                            appObject?.packageName)
                    bundle.putString(
                            AnalyticsParams.unblockAppNameKey(),
                            appObject?.appName)
                    bundle.putInt(
                            AnalyticsParams.unblockCategoryKey(),
                            appObject?.category ?: -1)
                    AnalyticsTracker.getInstance(applicationContext)?.logEvent(
                            AnalyticsParams.unblockEventName(), bundle)
                }
            }

            //to update block status on firebase
            updateBlockStatus(packageName, false)
            //to update block requested status on firebase
            updateRequestStatus(packageName, false)

            val intent = Intent(Actions.unblockAppBroadcast())
            intent.putExtra(Actions.extraPackageName(), packageName)
            LocalBroadcastManager.getInstance(this@SDFirebaseMessagingService).sendBroadcast(intent)
        }
        // Logout
        else if (action == Actions.logoutAction()) {
            // Unsubscribes from the topic named by the child ID, then signs out of Firebase Auth,
            // then tells in-app receivers to finish the logout.
            val messaging = FirebaseMessaging.getInstance()
            messaging.unsubscribeFromTopic(getChildId(sharedPreference))
            FirebaseAuth.getInstance().signOut()
            val intent = Intent(Actions.logoutBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Child configure
        else if (action == Actions.childConfigureAction()) {
            println("action - $action")
            val intent = Intent(Actions.childConfigureBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        else if (action == Actions.trackingStartAction()) {
            println("action - $action")
            val intent = Intent(Actions.trackingStartBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Parent subscription
        else if (action == Actions.parentSubscriptionAction()) {
            println("action - $action")
            // The subscription flag is saved before the service starts, so anything the service
            // reads at startup already sees the new status.
            setParentSubscriptionStatus(sharedPreference, true)
            startTrackingService()
        } else if (action == Actions.startServicesAction()) {
            println("action - $action")
            startTrackingService()
        }
        // Block categories
        else if (action == Actions.blockCategoriesAction()) {
            println("action - $action")
            if (data == null) return
            // The CSV is passed on as one string; a missing or blank value logs an error and sends
            // no broadcast.
            val blockedCategories = data["category_csv"]
            if (!blockedCategories.isNullOrBlank()) {
                val blockCategoriesIntent = Intent(Actions.blockCategoriesBroadcast())
                blockCategoriesIntent.putExtra(Actions.extraBlockedCategories(), blockedCategories)
                LocalBroadcastManager.getInstance(this).sendBroadcast(blockCategoriesIntent)
            } else {
                println("## Error with blocked_category_list")
            }
        }
        // Unblock categories
        else if (action == Actions.unblockCategoriesAction()) {
            println("action - $action")
            if (data == null) return
            val unblockedCategories = data["category_csv"]
            if (!unblockedCategories.isNullOrBlank()) {
                val unblockCategoriesIntent = Intent(Actions.unblockCategoriesBroadcast())
                unblockCategoriesIntent.putExtra(Actions.extraUnblockedCategories(),
                        unblockedCategories)
                LocalBroadcastManager.getInstance(this).sendBroadcast(unblockCategoriesIntent)
            } else {
                println("## Error with unblocked_category_list")
            }
        }
        else if (action == Actions.scheduleUpdatedAction()) {
            if (data == null) return
            val scheduleId = data[Actions.extraScheduleId()]
            println("## action : $action, scheduleId : $scheduleId")
            // A missing or empty schedule ID sends nothing. Otherwise two broadcasts go out: the
            // specific one carrying the ID, then the generic schedule update. The enabled,
            // disabled, created and deleted branches below follow the same pattern.
            if (scheduleId != null && scheduleId.isNotEmpty()) {
                val intent = Intent(Actions.scheduleUpdatedBroadcast())
                intent.putExtra(Actions.extraScheduleId(), scheduleId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                broadcastScheduleUpdate()
            }
        } else if (action == Actions.scheduleEnabledAction()) {
            if (data == null) return
            val scheduleId = data[Actions.extraScheduleId()]
            println("action : $action, scheduleId : $scheduleId")
            if (scheduleId != null && scheduleId.isNotEmpty()) {
                val intent = Intent(Actions.scheduleEnabledBroadcast())
                intent.putExtra(Actions.extraScheduleId(), scheduleId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                broadcastScheduleUpdate()
            }
        } else if (action == Actions.scheduleDisabledAction()) {
            if (data == null) return
            val scheduleId = data[Actions.extraScheduleId()]
            println("action : $action, scheduleId : $scheduleId")
            if (scheduleId != null && scheduleId.isNotEmpty()) {
                val intent = Intent(Actions.scheduleDisabledBroadcast())
                intent.putExtra(Actions.extraScheduleId(), scheduleId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                broadcastScheduleUpdate()
            }
        } else if (action == Actions.scheduleCreatedAction()) {
            if (data == null) return
            val scheduleId = data[Actions.extraScheduleId()]
            println("action : $action, scheduleId : $scheduleId")
            if (scheduleId != null && scheduleId.isNotEmpty()) {
                val intent = Intent(Actions.scheduleCreatedBroadcast())
                intent.putExtra(Actions.extraScheduleId(), scheduleId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                broadcastScheduleUpdate()
            }
        } else if (action == Actions.scheduleDeletedAction()) {
            if (data == null) return
            val scheduleId = data[Actions.extraScheduleId()]
            println("action : $action, scheduleId : $scheduleId")
            if (scheduleId != null && scheduleId.isNotEmpty()) {
                val intent = Intent(Actions.scheduleDeletedBroadcast())
                intent.putExtra(Actions.extraScheduleId(), scheduleId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                broadcastScheduleUpdate()
            }
        }
        // Instant Pause
        else if (action == Actions.instantPauseAction()) {
            println("action - $action")
            val intent = Intent(Actions.instantPauseBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        }
        // Free Play
        else if (action == Actions.freePlayAction()) {
            println("action - $action")
            val intent = Intent(Actions.freePlayBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        }
        // Daily Limit
        else if (action == Actions.dailyLimitAction()) {
            println("action - $action")
            val intent = Intent(Actions.dailyLimitBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Screen Time
        else if (action == Actions.screenTimeAction()) {
            println("action - $action")
            val intent = Intent(Actions.screenTimeBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Application installed
        else if (action == Actions.appInstalledAction()) {
            println("action - $action")
            val intent = Intent(Actions.appInstalledBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Refresh applications
        else if (action == Actions.appsRefreshAction()) {
            println("action - $action")
            val intent = Intent(Actions.appsRefreshBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Sync action
        else if (action == Actions.syncAction()) {
            println("action - $action")
            val intent = Intent(Actions.syncBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // Task Created
        else if (action == Actions.taskCreatedAction()) {
            // A created task sends the generic task broadcast first, then shows a local
            // notification with fixed resource text.
            println("action - $action")
            broadcastTaskUpdate()
            val title = applicationContext.resources.getString(R.string.task_create_notification_title)
            val message = applicationContext.resources.getString(R.string.task_create_notification_message)
            NotificationHelper.showNotification(applicationContext, title, message)
        }
        // Task Changed
        else if (action == Actions.taskChangedAction() || action == Actions.taskRefreshAction()) {
            // Changed and refresh actions share this branch and only send the generic task
            // broadcast, with no notification.
            println("action - $action")
            broadcastTaskUpdate()
        }
        // Task Accepted
        else if (action == Actions.taskAcceptedAction()) {
            println("action - $action")
            println("action - $action")
            // Accepted tasks send their own broadcast rather than the generic task broadcast;
            // rejected tasks below use the generic one after the notification.
            val intent = Intent(Actions.taskAcceptedBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            val title = applicationContext.resources.getString(R.string.task_accept_notification_title)
            val message = applicationContext.resources.getString(R.string.task_accept_notification_message)
            NotificationHelper.showNotification(applicationContext, title, message)
        }
        // Task Rejected
        else if (action == Actions.taskRejectedAction()) {
            println("action - $action")
            val title = applicationContext.resources.getString(R.string.task_reject_notification_title)
            val message = applicationContext.resources.getString(R.string.task_reject_notification_message)
            NotificationHelper.showNotification(applicationContext, title, message)
            broadcastTaskUpdate()
        }
        else if (action == Actions.dataChangedAction()) {
            // Contacts and call-log changes below have their own broadcasts and do not go through
            // this generic data-changed one.
            broadcastDataChanged()
        }
        else if (action == Actions.contactsChangedAction()) {
            val intent = Intent(Actions.contactsChangedBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        else if (action == Actions.callLogChangedAction()) {
            val intent = Intent(Actions.callLogChangedBroadcast())
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        else {
            println("action - $action")
        }
    }

    /**
     * Does nothing when TrackingService reports that it is already running, so repeated
     * subscription or start pushes do not start it twice.
     */
    private fun startTrackingService() {
        if (!TrackingService.isServiceRunning()) {
            val intent = Intent(applicationContext, TrackingService::class.java)

            // From Android 8.0 (API 26) a background app must start the service with
            // startForegroundService, and the platform then expects the service to call
            // startForeground soon after; older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(intent)
            } else {
                applicationContext.startService(intent)
            }
        }
    }

    /**
     * Writes the boolean to <childPath(parent, child, appsNode)>/<package>/<blockStatusNode>. Dots
     * are replaced because Realtime Database keys cannot contain ".". For example
     * "com.example.game" becomes the key "com-example-game".
     */
    private fun updateBlockStatus(packageName: String?, blocked: Boolean) {
        val pkg = packageName?.replace(".", "-")
        FirebaseDatabase.getInstance().getReference(StringBuilder().apply {
            append(DatabasePaths.childPath(
                    getParentId(sharedPreference),
                    getChildId(sharedPreference),
                    DatabasePaths.appsNode()
            ))
            append("/")
            append(pkg)
            append("/")
            append(DatabasePaths.blockStatusNode())
        }.toString()).setValue(blocked)
    }

    /**
     * Same path scheme as updateBlockStatus, but the last node is blockRequestedNode; it is only
     * called with false, from the unblock branch.
     */
    private fun updateRequestStatus(packageName: String?, requested: Boolean) {
        val key = packageName?.replace(".", "-")
        FirebaseDatabase.getInstance().getReference(StringBuilder().apply {
            append(DatabasePaths.childPath(
                    getParentId(sharedPreference),
                    getChildId(sharedPreference),
                    DatabasePaths.appsNode()
            ))
            append("/")
            append(key)
            append("/")
            append(DatabasePaths.blockRequestedNode())
        }.toString()).setValue(requested)
    }

    /**
     * The generic task broadcast shared by the created, changed, refresh and rejected branches.
     */
    private fun broadcastTaskUpdate() {
        val intent = Intent(Actions.taskBroadcastAction())
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastDataChanged() {
        val intent = Intent(Actions.dataChangedBroadcastAction())
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Sent after each schedule-specific broadcast, so listeners that only need to know that some
     * schedule changed can register for this one action.
     */
    private fun broadcastScheduleUpdate() {
        val intent = Intent(Actions.scheduleBroadcastAction())
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The app is looked up again by package rather than being passed in. If no record exists,
     * appName is null and the formatted message shows "null" in its place.
     */
    private fun notifyAppBlocked(packageName: String?) {
        val appObject = appsDAO.getAppByPackage(packageName)
        val appName = appObject?.appName
        val childName = getChildName(sharedPreference)
        val title = applicationContext.resources.getString(R.string.text_apps_block_success_title)
        // The message resource takes two format arguments in this order: the app name, then the
        // child name.
        val message =
                applicationContext.resources.getString(R.string.text_apps_block_success_message,
                        appName, childName)
        sendNotification(title, message)
    }

    private fun notifyAppUnblocked(packageName: String?) {
        val appObject = appsDAO.getAppByPackage(packageName)
        val appName = appObject?.appName
        val childName = getChildName(sharedPreference)
        val title = applicationContext.resources.getString(R.string.text_apps_unblock_success_title)
        val message =
                applicationContext.resources.getString(R.string.text_apps_unblock_success_message,
                        appName, childName)
        sendNotification(title, message)
    }

    /**
     * Builds a Notification from the child ID, the current time in milliseconds, the title, the
     * message and the parent ID, and passes it to saveNotificationForParent with the parent ID.
     * Nothing is displayed on this device by this method.
     */
    private fun sendNotification(title: String, message: String) {
        val timeStamp = System.currentTimeMillis()
        val childUid = getChildId(sharedPreference)
        val parentUid = getParentId(sharedPreference)
        val notification = Notification(childUid, timeStamp, title, message, parentUid)
        saveNotificationForParent(applicationContext, notification, parentUid)
    }

    /**
     * Topic names subscribed on every non-blank token refresh; changing them moves the device to
     * different topics after its next token refresh.
     */
    companion object {

        private val TOPIC_GLOBAL = "global"
        private val TOPIC_CHILD = "child"
    }
}
