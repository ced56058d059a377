/*
 * Shows a full-screen block screen for one app package and lets the child either unlock it with a
 * PIN or ask the parent to unblock it. Intent extras are copied into the flag fields in onCreate
 * and onNewIntent. Each onResume then calls refreshBlockedState, which checks instant pause,
 * schedule, daily limit and settings restriction in that order, shows the panel for the first flag
 * that is set, and otherwise shows the default app-block panel. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, closes the screen when a matching unblock
 * or finish action arrives. Unlock and request actions write to Firebase Realtime Database under a
 * path built from the stored parent and child ids, with dots in the package name replaced by
 * dashes.
 */
package com.galbenia.child.apps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.binding.ActivityAppBlockerBinding
import app.data.ScreenTimeRealmStore
import app.di2.AppConstants
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.getApplicationInfoCompat
import app.di2.getChildId
import app.di2.getChildName
import app.di2.getParentId
import app.di2.setRestrictSettingsApp
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.login.pin.PinAuthScreen
import org.json.JSONObject

class AppBlockerActivity : BaseBlockerActivity() {
    /**
     * Copied from the intent by a string template, so a missing extra becomes the literal text
     * "null" rather than an empty string.
     */
    var appPackageName = ""
    /**
     * Resolved in refreshBlockedState; if the label lookup throws, it keeps its previous value,
     * which is empty on first show, and the messages are formatted with that.
     */
    private var appName = ""
    /**
     * Leaf node names under each app's database node: blockStatusKey is written by setBlockStatus,
     * and unblockRequestKey is read by requestUnblock and written by setUnblockRequested.
     */
    private val blockStatusKey = "blockStatus"
    private val unblockRequestKey = "unblockRequested"
    private lateinit var activityAppBlockerBinding: ActivityAppBlockerBinding
    private lateinit var sharedPreference: SharedPreferences
    /**
     * Created in onCreate; the receiver, refreshBlockedState and unblockApp all read from this
     * same instance.
     */
    lateinit var appsDAO: ScreenTimeRealmStore
    /**
     * Assigned in onCreate before any other lifecycle method runs, so onDestroy can unregister it
     * without a null check.
     */
    lateinit var receiver: BroadcastReceiver
    private var snackbar: Snackbar? = null

    companion object {
        /**
         * touchHideEnabled gates touchListener. touchHideDelayMs (3000 ms) is the countdown that
         * touchListener restarts. hideActionBarDelayMs (300 ms) is the gap between hiding the
         * action bar and applying the immersive system UI flags.
         */
        private val touchHideEnabled = true
        private val touchHideDelayMs = 3000
        private val hideActionBarDelayMs = 300
    }

    /**
     * Filled from the intent. When several booleans are true, refreshBlockedState shows only the
     * first in the order instant pause, schedule, daily limit, settings; for example, instant
     * pause plus schedule shows the instant pause panel. scheduleId is matched against the extra
     * in schedule-disable broadcasts.
     */
    var scheduleName: String = ""
    var scheduleId: String = ""
    var isScheduleActive = false
    var isDailyLimitExceeded = false
    var isInstantPauseActive = false
    var settingsRestricted = false


    /**
     * The binding, the store and the preferences are all set here because refreshBlockedState, run
     * from onResume, and every database path builder depend on them. The receiver is registered
     * before the extras are read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityAppBlockerBinding = ActivityAppBlockerBinding.inflate(layoutInflater)
        setContentView(activityAppBlockerBinding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appsDAO = ScreenTimeRealmStore()
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
        registerUnblockReceiver()
        readIntentExtras(intent)
    }

    /**
     * Starts the first hide 100 ms after creation; hideActionBarDelayed then applies the system UI
     * flags 300 ms later, so the bars go away about 400 ms in.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        scheduleHideActionBar(100)
    }

    /**
     * Re-evaluated on every resume so that flags replaced by onNewIntent are shown when the
     * activity returns to the front.
     */
    override fun onResume() {
        super.onResume()
        refreshBlockedState()
    }

    /**
     * Each branch hides the other four panels before showing its own, so exactly one panel is
     * visible after any call.
     */
    private fun refreshBlockedState() {
        try {
            // The catch records a failed lookup, for example when appPackageName is "null", and
            // lets the panel selection continue with the old appName.
            val applicationInfo = packageManager.getApplicationInfoCompat(appPackageName, PackageManager.GET_META_DATA)
            appName = packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        if (isInstantPauseActive) {
            activityAppBlockerBinding.fullscreenContentInstantPause.root.visibility = View.VISIBLE
            activityAppBlockerBinding.fullscreenContent.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentAppSchedule.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentSettingsRestricted.root.visibility = View.GONE

            // The reason comes from the local store and is shown in quotes; if it is null or
            // empty, the panel keeps whatever text it already had.
            val pause = appsDAO.getInstantPause()
            val reason = pause?.instantPauseReason
            if (!reason.isNullOrEmpty()) {
                activityAppBlockerBinding.fullscreenContentInstantPause.instantPauseReason.text = "\"$reason\""
            }
            return
        }

        if (isScheduleActive) {
            activityAppBlockerBinding.fullscreenContentInstantPause.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContent.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentAppSchedule.root.visibility = View.VISIBLE
            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentSettingsRestricted.root.visibility = View.GONE

            // scheduleName is empty when the schedule extra was missing, so the message then
            // formats with a blank schedule name.
            activityAppBlockerBinding.fullscreenContentAppSchedule.scheduleActiveTitle.text = getString(R.string.active_schedule_title)
            activityAppBlockerBinding.fullscreenContentAppSchedule.scheduleMessage.text =
                getString(R.string.schedule_block_message, appName, scheduleName)
            return
        }

        if (isDailyLimitExceeded) {
            activityAppBlockerBinding.fullscreenContentInstantPause.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContent.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentAppSchedule.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentSettingsRestricted.root.visibility = View.GONE

            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.root.visibility = View.VISIBLE

            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.dailyLimitTitle.text = getString(R.string.daily_limit_title)
            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.dailyLimitExceededMessage.text =
                getString(R.string.daily_limit_message, appName)
            return
        }

        if (settingsRestricted) {
            activityAppBlockerBinding.fullscreenContentInstantPause.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContent.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentAppSchedule.root.visibility = View.GONE
            activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.root.visibility = View.GONE

            activityAppBlockerBinding.fullscreenContentSettingsRestricted.root.visibility = View.VISIBLE
            showSettingsRestrictedView()
            return
        }

        // Default app-block view
        activityAppBlockerBinding.fullscreenContentSettingsRestricted.root.visibility = View.GONE
        activityAppBlockerBinding.fullscreenContentInstantPause.root.visibility = View.GONE
        activityAppBlockerBinding.fullscreenContentAppSchedule.root.visibility = View.GONE
        activityAppBlockerBinding.fullscreenContentDailyLimitExceeded.root.visibility = View.GONE
        activityAppBlockerBinding.fullscreenContent.root.visibility = View.VISIBLE

        val blockedAppIcon = packageManager.getApplicationIcon(this.appPackageName)
        this.activityAppBlockerBinding.fullscreenContent.imgBlockedAppLogo.setImageDrawable(blockedAppIcon)

        // The red span runs from the first case-insensitive match of the localized "blocked" word
        // to the end of the formatted message. For example, in "Game is Blocked" with the word
        // "blocked", indices 8 to 15 turn red. This depends on the message containing that word.
        val msg = resources.getString(R.string.text_app_blocked, appName)
        val spannableMessage = SpannableString(msg)
        val span = ForegroundColorSpan(Color.RED)
        spannableMessage.setSpan(span, msg.indexOf(getString(R.string.text_blocked),0, true), msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.activityAppBlockerBinding.fullscreenContent.textBlockedAppName.text = spannableMessage
        // The composition lives until the activity's lifecycle is destroyed rather than until the
        // view is detached, which matches when the receiver is unregistered.
        activityAppBlockerBinding.fullscreenContent.pinUnclockComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        )
        // A correct PIN goes straight to unblockApp, which writes the unblock both locally and
        // remotely and closes the screen.
        activityAppBlockerBinding.fullscreenContent.pinUnclockComposeView.setContent {
            PinAuthScreen(
                label = getString(R.string.enter_pin_to_unlock_text),
                onSuccess = { unblockApp() },
                showForgotPin = false,
            )

        }
        activityAppBlockerBinding.fullscreenContent.btnRequestUnblock.setOnClickListener(::onRequestClick)
    }

    /**
     * Unregistering here pairs with the registration in onCreate; leaving it out would keep a
     * receiver that calls finish on a dead activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity. All delayed UI tasks below run through it.
     */
    private val handler = Handler()


    /**
     * The flags are applied only to the default content panel's root view. With IMMERSIVE_STICKY,
     * a swipe shows the bars briefly and they hide again on their own.
     */
    private val hideSystemUiTask = Runnable {
        activityAppBlockerBinding.fullscreenContent.root.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }

    private val showActionBarTask = Runnable {
        supportActionBar?.show()
    }

    private val hideActionBarTask = Runnable {
        hideActionBarDelayed()
    }

    /**
     * Removing the pending task first makes repeated calls restart the countdown instead of
     * stacking: calls at 0 ms and 1000 ms with a 3000 ms delay fire once, at 4000 ms.
     */
    private fun scheduleHideActionBar(delayMs: Int) {
        handler.removeCallbacks(hideActionBarTask)
        handler.postDelayed(hideActionBarTask, delayMs.toLong())
    }

    /**
     * Returns false so the touch is not consumed and the touched view still handles it.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        if (touchHideEnabled) scheduleHideActionBar(touchHideDelayMs)
        false
    }

    /**
     * Sets restrictSettings to false under the child's settings node at parentId/childId/settings;
     * used only by dismissBlocker for the settings panel.
     */
    private fun clearRestrictSettings() {
        val restrictSettingsPath = DatabasePaths.buildPath(
            sharedPreference.getParentId(),
            sharedPreference.getChildId(),
            DatabasePaths.settingsPath()
        )

        FirebaseDatabase.getInstance()
            .getReference(restrictSettingsPath)
            .child("restrictSettings")
            .setValue(false)
    }

    /**
     * Every flag and string is overwritten from the new intent, with missing booleans as false and
     * missing strings as empty, so state from an older intent does not carry over. Only a null
     * intent leaves the previous values in place.
     */
    private fun readIntentExtras(intent: Intent?) {
        if (intent == null) return
        appPackageName = "${intent.getStringExtra(AppConstants.extraAppPackageName)}"
        isInstantPauseActive = intent.getBooleanExtra(AppConstants.extraInstantPauseActive, false)
        isScheduleActive = intent.getBooleanExtra(AppConstants.extraScheduleActive, false)
        scheduleName = intent.getStringExtra(AppConstants.extraScheduleName) ?: ""
        scheduleId = intent.getStringExtra(AppConstants.extraScheduleId) ?: ""
        isDailyLimitExceeded = intent.getBooleanExtra(AppConstants.extraDailyLimitExceeded, false)
        settingsRestricted = intent.getBooleanExtra(AppConstants.extraSettingsRestricted, false)
    }


    /**
     * Cancels any pending show before queuing the system UI hide, so a delayed show cannot bring
     * the bar back after this hide.
     */
    private fun hideActionBarDelayed() {
        supportActionBar?.hide()
        handler.removeCallbacks(showActionBarTask)
        handler.postDelayed(hideSystemUiTask, hideActionBarDelayMs.toLong())
    }

    /**
     * In each branch, returning means the broadcast does not concern this screen; falling out of
     * the when reaches finish. A daily-limit broadcast closes the screen only if this screen is
     * for the daily limit and the stored limit exists and is now disabled. A schedule broadcast
     * closes it only on the schedule panel with a matching id. An instant-pause end closes it only
     * on the instant pause panel. actionFinish always closes it.
     */
    private fun registerUnblockReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    // Example: with appPackageName com.a, an unblock for com.b is ignored and one
                    // for com.a closes the screen.
                    AppConstants.actionAppUnblocked -> if (intent.getStringExtra(AppConstants.extraAppPackageName) != appPackageName)
                        return

                    // A block change closes the screen only once the local store no longer reports
                    // this package as blocked.
                    AppConstants.actionAppBlockChanged -> if (appsDAO.isAppBlocked(appPackageName))
                        return

                    AppConstants.actionUnblockOnDisableDailyLimit -> {
                        val limit = appsDAO.getDailyLimit()
                        println("## LOCAL_ACTION_UNBLOCK_ON_DISABLE_DAILY_LIMIT")
                        println("## dailyLimitExceeded = $isDailyLimitExceeded, dailyLimitEnabled = ${limit?.dailyLimitEnabled}")

                        if (!isDailyLimitExceeded) return
                        if (limit == null) return
                        if (limit.dailyLimitEnabled) return
                    }

                    AppConstants.actionUnblockOnDisableSchedule -> {
                        val schId = intent.getStringExtra(AppConstants.extraScheduleId)
                        println("## LOCAL_ACTION_UNBLOCK_ON_DISABLE_SCHEDULE")

                        if (!isScheduleActive) return
                        if (schId != scheduleId) return
                    }

                    AppConstants.actionUnblockOnEndOfInstantPause -> {
                        println("## LOCAL_ACTION_UNBLOCK_ON_END_OF_INSTANT_PAUSE")
                        if (!isInstantPauseActive) return
                    }

                    AppConstants.actionFinish -> {}
                    else -> return
                }
                finish()
            }
        }
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and the
        // filter limits them to the six actions handled above.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            addAction(AppConstants.actionAppUnblocked)
            addAction(AppConstants.actionAppBlockChanged)
            addAction(AppConstants.actionUnblockOnDisableDailyLimit)
            addAction(AppConstants.actionUnblockOnDisableSchedule)
            addAction(AppConstants.actionUnblockOnEndOfInstantPause)
            addAction(AppConstants.actionFinish)
        })
    }

    /**
     * Only the extras are read here; the panels change on the onResume that follows, and a failure
     * while reading them is recorded instead of crashing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            readIntentExtras(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun onRequestClick(view: View) {
        requestUnblock(appPackageName)
    }

    /**
     * The body names the child from preferences and the app label; if TrackingManager.getInstance
     * returns null, no notification is sent.
     */
    private fun notifyParentOfUnblockRequest() {
        val title = resources.getString(R.string.app_unblock_request_notification_title)
        val body = resources.getString(
            R.string.app_unblock_request_notification_msg,
            sharedPreference.getChildName(),
            appName
        )
        TrackingManager.getInstance(this)
            ?.sendNotification(title, body)
    }

    /**
     * push() adds a child with a unique key under root/parentId/commands, so repeated requests do
     * not overwrite each other. The stored value is a JSON string whose "data" field is itself a
     * JSON-encoded string holding the action and app_package_name, next to a "username" field set
     * to the parent id.
     */
    private fun sendUnblockRequest() {
        val inbox = FirebaseDatabase.getInstance()
            .getReference(
                "${DatabasePaths.rootPath()}/${sharedPreference.getParentId()}/${DatabasePaths.commandsPath()}"
            )

        val data = JSONObject().apply {
            put("action", "com.galbenia.REQUEST_UNBLOCK_APP")
            put("app_package_name", appPackageName)
        }

        val payload = hashMapOf(
            "data" to data.toString(),
            "username" to sharedPreference.getParentId()
        )

        inbox.push().setValue(JSONObject(payload as Map<*, *>).toString())
    }


    /**
     * Realtime Database keys may not contain '.', so com.example.game is stored as
     * com-example-game. The value goes to parentId/childId/apps/com-example-game/blockStatus. A
     * null package name turns into the text "null" in the path.
     */
    private fun setBlockStatus(packageName: String?, status: Boolean) {
        val dbPackageName = packageName?.replace(".", "-")
        val blockStatusPath = "${
            sharedPreference.getParentId().let {
                DatabasePaths.buildPath(
                    it, sharedPreference.getChildId(), DatabasePaths.appsPath())
            }
        }/$dbPackageName/$blockStatusKey"

        val blockStatusRef = FirebaseDatabase.getInstance().getReference(blockStatusPath)
        blockStatusRef.setValue(status)
    }


    /**
     * Reading the request flag once before sending makes a repeat tap show the pending message
     * instead of pushing a duplicate command. The progress view is shown first and hidden again on
     * both success and cancellation.
     */
    private fun requestUnblock(packageName: String?) {
        animateContentVisibility(true)
        val dbPackageName = packageName?.replace(".", "-")
        val unblockRequestRef =
            FirebaseDatabase.getInstance()
                .getReference("${sharedPreference.getParentId().let { 
                    DatabasePaths.buildPath(
                        it, sharedPreference.getChildId(), DatabasePaths.appsPath())
                }}/$dbPackageName/$unblockRequestKey")

        unblockRequestRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Only a stored Boolean true counts as already requested; a missing node or any
                // other value leads to a new request.
                val requested = dataSnapshot.value == true
                if (requested) {
                    snackbar = Snackbar.make(
                        findViewById(R.id.app_blocker_parent_frame),
                        resources.getString(R.string.text_unblock_request_pending),
                        Snackbar.LENGTH_LONG
                    )
                    snackbar?.show()
                } else {
                    // The command push, the request flag and the parent notification are all sent
                    // before the confirmation snackbar.
                    sendUnblockRequest()
                    setUnblockRequested(appPackageName, true)
                    notifyParentOfUnblockRequest()
                    val tracker = AnalyticsTracker.getInstance(applicationContext)
                    tracker?.logEvent(AnalyticsEvents.events.unblockRequested())
                    snackbar = Snackbar.make(
                        findViewById(R.id.app_blocker_parent_frame),
                        resources.getString(R.string.text_unblock_requested),
                        Snackbar.LENGTH_LONG
                    )
                    snackbar?.show()
                }
                animateContentVisibility(false)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                animateContentVisibility(false)
            }
        })
    }

    /**
     * Uses the same icon, red-span and PIN layout as the default panel, but a correct PIN calls
     * dismissBlocker, so no app unblock is written.
     */
    private fun showSettingsRestrictedView() {
        val blockedAppIcon = packageManager.getApplicationIcon(appPackageName)
        activityAppBlockerBinding.fullscreenContentSettingsRestricted.imgSettingsAppLogo.setImageDrawable(blockedAppIcon)

        val msg = resources.getString(R.string.text_settings_restricted, appName)
        val spannableMessage = SpannableString(msg)
        val span = ForegroundColorSpan(Color.RED)
        spannableMessage.setSpan(
            span,
            msg.indexOf(getString(R.string.text_restricted), 0, true),
            msg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        activityAppBlockerBinding.fullscreenContentSettingsRestricted.textSettingsAppName.text = spannableMessage

        activityAppBlockerBinding.fullscreenContentSettingsRestricted.pinUnclockComposeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@AppBlockerActivity.lifecycle)
            )

            setContent {
                PinAuthScreen(
                    label = getString(R.string.enter_pin_to_unlock_settings_text),
                    onSuccess = { dismissBlocker() },
                    showForgotPin = false
                )
            }
        }
    }

    /**
     * Uses the same path as setBlockStatus but writes the unblockRequested leaf: true after a
     * request and false after a PIN unblock, which lets the next request go through.
     */
    private fun setUnblockRequested(packageName: String?, status: Boolean) {
        val dbPackageName = packageName?.replace(".", "-")

        val unblockRequestPath = "${
            sharedPreference.getParentId().let {
                DatabasePaths.buildPath(
                    it, sharedPreference.getChildId(), DatabasePaths.appsPath())
            }
        }/$dbPackageName/$unblockRequestKey"

        val unblockRequestRef = FirebaseDatabase.getInstance().getReference(unblockRequestPath)
        unblockRequestRef.setValue(status)
    }

    /**
     * Cross-fades between the default content and the progress view over the platform's short
     * animation time. With loading true, content fades to alpha 0 and ends GONE while progress
     * fades to 1 and ends VISIBLE; false reverses both. Visibility is set both before and after
     * the animation so the end state holds either way.
     */
    private fun animateContentVisibility(loading: Boolean) {
        val mShortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        activityAppBlockerBinding.fullscreenContent.root.apply {
            visibility = if (loading) View.GONE else View.VISIBLE
            animate()
                .setDuration(mShortAnimationDuration.toLong())
                .alpha((if (loading) 0 else 1).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        activityAppBlockerBinding.fullscreenContent.root.visibility = if (loading) View.GONE else View.VISIBLE
                    }
                })
        }

        activityAppBlockerBinding.appblockerLoginProgress.apply {
            visibility = if (loading) View.VISIBLE else View.GONE
            animate()
                .setDuration(mShortAnimationDuration.toLong())
                .alpha((if (loading) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        activityAppBlockerBinding.appblockerLoginProgress.visibility = if (loading) View.VISIBLE else View.GONE
                    }
                })
        }
    }

    /**
     * Updates the local store first, then clears the remote block status and request flag, logs
     * the unblock, shows a toast and closes the screen.
     */
    private fun unblockApp() {
        val app = appsDAO.getAppByPackage(appPackageName)
        appsDAO.unblockApp(app)
        setBlockStatus(appPackageName, false)
        setUnblockRequested(appPackageName, false)
        val tracker = AnalyticsTracker.getInstance(applicationContext)
        tracker?.logEvent(AnalyticsEvents.events.unblockSuccess())
        Toast.makeText(
            this,
            resources.getString(R.string.text_unblock_successfully),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    /**
     * The local preference and the remote restrictSettings flag are cleared only when the screen
     * was opened for settings restriction; in other cases the screen simply closes.
     */
    private fun dismissBlocker() {
        if (settingsRestricted) {
            sharedPreference.setRestrictSettingsApp(false)
            clearRestrictSettings()
        }
        finish()
    }
}
