/*
 * Robolectric tests that hand RemoteMessages straight to
 * SDFirebaseMessagingService.onMessageReceived. setUp wipes the database, the Realm App rows and
 * the preferences. It then registers one LocalBroadcastManager receiver for every action name that
 * Actions exposes, and that receiver collects intents into received. receive() sends a single
 * command and returns the broadcast action names in order, so each assertion checks the exact
 * broadcast sequence. Other effects are read from Realm, the database, the shadow application's
 * started services, the shadow NotificationManager and the topic queue read by topicOperations.
 */
package com.galbenia.child.fcm

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.Actions
import com.galbenia.child.model.App
import com.galbenia.child.services.TrackingService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.android.gms.tasks.Task
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The parent's FCM commands as SDFirebaseMessagingService receives them. */
@RunWith(RobolectricTestRunner::class)
class SDFirebaseMessagingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = FirebaseDatabase.getInstance()
    /**
     * This is a getter, so every use fetches the default preferences again after setUp has
     * rewritten them.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The receiver fills this list, and each receive() call empties it first, so it only ever
     * holds one command's broadcasts.
     */
    private val received = mutableListOf<Intent>()
    /**
     * The service is created in setUp only after the receiver is registered, so no broadcast is
     * missed.
     */
    private lateinit var service: SDFirebaseMessagingService

    @Before
    fun setUp() {
        db.getReference().removeValue()
        // Clearing the App rows means blocked() can only find the row the test inserts itself.
        Realm.getDefaultInstance().executeTransaction { it.where(App::class.java).findAll().deleteAllFromRealm() }
        // commit() writes synchronously, so the service reads parent p1, child c1 and the name Ann
        // that appear in the paths and messages below.
        prefs.edit().clear().putString("parentId", "p1").putString("childId", "c1").putString("childName", "Ann").commit()
        val filter = IntentFilter()
        // Every declared Actions method whose name ends in Broadcast or BroadcastAction is called
        // on the Actions object, and its String result is added to the filter. This way the filter
        // covers every broadcast name without listing them.
        Actions::class.java.declaredMethods.filter { it.name.endsWith("Broadcast") || it.name.endsWith("BroadcastAction") }
            .forEach { filter.addAction(it.invoke(Actions) as String) }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, filter)
        // Only create() runs, which is enough for onMessageReceived to be called directly.
        service = Robolectric.buildService(SDFirebaseMessagingService::class.java).create().get()
    }

    /**
     * A null action leaves the action key unset, and each pair is added as a data field. The
     * returned names are in delivery order; action!! holds because the receiver only matches by
     * action.
     */
    private fun receive(action: String?, vararg data: Pair<String, String>): List<String> {
        received.clear()
        service.onMessageReceived(RemoteMessage.Builder("parent").apply {
            action?.let { addData(Actions.actionKey(), it) }
            data.forEach { addData(it.first, it.second) }
        }.build())
        // a millisecond passes, so notification times (their ids and keys) differ between commands
        Thread.sleep(2)
        // LocalBroadcastManager delivers through the main looper, so the broadcasts reach received
        // only after idle().
        shadowOf(Looper.getMainLooper()).idle()
        return received.map { it.action!! }
    }

    /**
     * findFirst()!! throws if the Game row is missing, which makes a missing row fail the test.
     */
    private fun blocked() = Realm.getDefaultInstance().where(App::class.java).equalTo("packageName", "com.example.game")
        .findFirst()!!.blockStatus

    /**
     * get().result is read without waiting. When no notifications exist the map is null, and the
     * result is an empty list.
     */
    private fun parentNotes() = (db.getReference("parents/p1/notifications").get().result.value as Map<*, *>?)
        ?.values?.map { (it as Map<*, *>)["message"] } ?: emptyList()

    @Test
    fun blockAndUnblockChangeRealmTheAppNodeTellTheParentAndBroadcast() {
        Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(App(appName = "Game", packageName = "com.example.game")) }
        // The node key is the package name with dots replaced by hyphens: com.example.game becomes
        // com-example-game.
        val node = db.getReference("parents/p1/children/c1/apps/com-example-game")

        assertEquals(listOf(Actions.blockAppBroadcast()), receive(Actions.blockAppAction(), "app_package_name" to "com.example.game"))
        assertEquals("com.example.game", received.single().getStringExtra(Actions.extraPackageName()))
        assertTrue(blocked())
        // After a block the node holds only blockStatus, with no other fields written.
        assertEquals(mapOf("blockStatus" to true), node.get().result.value)
        assertEquals(listOf("Game has been blocked for Ann."), parentNotes())

        // unblockRequested is set beforehand to show that the unblock command resets it to false.
        node.child("unblockRequested").setValue(true)
        assertEquals(listOf(Actions.unblockAppBroadcast()), receive(Actions.unblockAppAction(), "app_package_name" to "com.example.game"))
        assertTrue(!blocked())
        assertEquals(mapOf("blockStatus" to false, "unblockRequested" to false), node.get().result.value)
        assertTrue(parentNotes().contains("Game has been unblocked for Ann."))
    }

    @Test
    fun accountCommandsLogOutAndStartTheTrackingServiceAndANewTokenSubscribesTopics() {
        // The topic queue is emptied first so the final check only sees operations queued by this
        // test; the done lambda is never called when clear is set.
        topicOperations(clear = true) { true }
        // Signing in first gives the logout command a user to sign out.
        FirebaseAuth.getInstance().signInWithCustomToken("p1")
        assertEquals(listOf(Actions.logoutBroadcast()), receive(Actions.logoutAction()))
        assertNull(FirebaseAuth.getInstance().currentUser)

        // The parent-subscription command sends no broadcast, but it stores the subscription flag
        // and starts TrackingService.
        assertEquals(emptyList<String>(), receive(Actions.parentSubscriptionAction()))
        assertTrue(prefs.getBoolean("parentSubscriptionStatus", false))
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // nextStartedService removes the intent it returns, so this second check needs a new start
        // of TrackingService, this time from the start-services command.
        receive(Actions.startServicesAction())
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        service.onNewToken("token")
        // After a new token the queue must hold operations for c1, global and child;
        // topicOperations returns false after its timeout if it never does.
        assertTrue(topicOperations { it.containsAll(listOf("U!c1", "S!global", "S!child")) })
    }

    @Test
    fun eachOtherCommandBecomesItsBroadcastAndTaskCommandsNotify() {
        // The category list is passed through unchanged as an extra on the broadcast.
        assertEquals(listOf(Actions.blockCategoriesBroadcast()), receive(Actions.blockCategoriesAction(), "category_csv" to "1,4"))
        assertEquals("1,4", received.single().getStringExtra(Actions.extraBlockedCategories()))
        assertEquals(listOf(Actions.unblockCategoriesBroadcast()), receive(Actions.unblockCategoriesAction(), "category_csv" to "4"))
        assertEquals("4", received.single().getStringExtra(Actions.extraUnblockedCategories()))
        // A blank category list produces no broadcast at all.
        assertEquals(emptyList<String>(), receive(Actions.blockCategoriesAction(), "category_csv" to " "))

        // This looks up a zero-argument Actions method by name and returns its String.
        fun act(name: String) = Actions::class.java.getMethod(name).invoke(Actions) as String
        // Each schedule command sends its own broadcast followed by the shared
        // scheduleBroadcastAction, both carrying the schedule id. A command without an id sends
        // nothing.
        listOf("scheduleUpdated", "scheduleEnabled", "scheduleDisabled", "scheduleCreated", "scheduleDeleted").forEach {
            assertEquals(listOf(act("${it}Broadcast"), Actions.scheduleBroadcastAction()),
                receive(act("${it}Action"), Actions.extraScheduleId() to "s1"))
            assertEquals("s1", received.first().getStringExtra(Actions.extraScheduleId()))
            assertEquals(emptyList<String>(), receive(act("${it}Action")))
        }
        // Each entry is either "command" or "command:broadcastMethod". For example,
        // "taskCreated:taskBroadcastAction" expects taskBroadcastAction, while "taskAccepted"
        // defaults to taskAcceptedBroadcast.
        listOf("childConfigure", "trackingStart", "instantPause", "freePlay", "dailyLimit", "screenTime", "appInstalled",
            "appsRefresh", "sync", "contactsChanged", "callLogChanged", "dataChanged:dataChangedBroadcastAction",
            "taskCreated:taskBroadcastAction", "taskChanged:taskBroadcastAction", "taskRefresh:taskBroadcastAction",
            "taskAccepted", "taskRejected:taskBroadcastAction").map { it.split(":") }.forEach {
            // The command name is the assertion message, so a failure shows which command it was.
            assertEquals(it[0], listOf(act(it.getOrElse(1) { _ -> "${it[0]}Broadcast" })), receive(act("${it[0]}Action")))
        }
        // An unknown action and a missing action both produce nothing.
        assertEquals(emptyList<String>(), receive("something_else"))
        assertEquals(emptyList<String>(), receive(null))

        // The titles are sorted before comparing, so only which task notifications were posted
        // matters, not their order.
        val titles = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(listOf("New task", "Task approved", "Task rejected"), titles.sortedBy { it })
    }
}

/**
 * Waits (at most 5 s) until FirebaseMessaging's queue of topic operations ("S!topic", "U!topic") meets [done]; without
 * Play services the queue is never sent, so it shows what the app asked for. [clear] empties it first.
 */
internal fun topicOperations(clear: Boolean = false, done: (List<String>) -> Boolean): Boolean {
    // This calls a private zero-argument method by name through reflection, making it accessible
    // first.
    fun call(target: Any, name: String) = target.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(target)
    // The subscriber comes from a Task that completes asynchronously, which is why the loop checks
    // isComplete before reading it.
    val subscriber = (call(FirebaseMessaging.getInstance(), "getTopicsSubscriberTask") as Task<*>)
    // The deadline is 5000 ms from now; every pass idles the main looper and then sleeps for 20
    // ms.
    val deadline = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (subscriber.isComplete) {
            val store = call(subscriber.result!!, "getStore")!!
            // With clear set, the function returns true right after emptying the store, without
            // consulting done.
            if (clear) { call(store, "clearTopicOperations"); return true }
            // Each queued operation is turned into its string form by serialize before being
            // passed to done.
            if (done((call(store, "getOperations") as List<*>).map { call(it!!, "serialize") as String })) return true
        }
        Thread.sleep(20)
    }
    // Returning false lets the caller's assertTrue report the timeout.
    return false
}
