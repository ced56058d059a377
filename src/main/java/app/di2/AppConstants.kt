/*
 * Holds the string keys shared between senders and receivers: broadcast actions, intent extras and
 * backend result keys. A sender and a receiver must use the same constant, because a mismatched
 * string never matches and fails without any error. Some values are exposed both as a const and as
 * a function that returns the same string. The nested Actions object groups the broadcasts that
 * the dashboard listens to.
 */
package app.di2

/**
 * Intent extras, local broadcast actions and backend result keys used across the app.
 */
object AppConstants {
    // Local broadcasts that close the blocking screen.
    const val actionAppUnblocked = "com.galbenia.child.action.APP_UNBLOCKED"
    const val actionAppBlockChanged = "com.galbenia.child.action.APP_BLOCK_CHANGED"
    const val actionUnblockOnDisableDailyLimit = "com.galbenia.child.action.UNBLOCK_ON_DISABLE_DAILY_LIMIT"
    const val actionUnblockOnDisableSchedule = "com.galbenia.child.action.UNBLOCK_ON_DISABLE_SCHEDULE"
    const val actionUnblockOnEndOfInstantPause = "com.galbenia.child.action.UNBLOCK_ON_END_OF_INSTANT_PAUSE"
    const val actionFinish = "com.galbenia.child.action.FINISH_BLOCKER"
    const val ACTION_SETTINGS_REMOVED = "com.galbenia.child.action.SETTINGS_REMOVED"

    // Extras of the blocking screen.
    const val extraAppPackageName = "app_package_name"
    const val extraInstantPauseActive = "instant_pause_active"
    const val extraScheduleActive = "schedule_active"
    const val extraScheduleName = "schedule_name"
    const val extraScheduleId = "schedule_id"
    const val extraDailyLimitExceeded = "daily_limit_exceeded"
    const val extraSettingsRestricted = "settings_restricted"

    // Keys of the parent notification node and of the subscription callable's answer.
    const val NOTIFICATION_CHILD_KEY = "timestamp"
    const val SUBSCRIPTION_RESULT_KEY = "result"
    const val SUBSCRIBED_KEY = "subscribed"
    const val CARDLESS_FREE_TRIAL_STATUS_KEY = "cardlessFreeTrialStatus"

    // Activity extras.
    const val setupChildExtra = "setup_child"
    const val childKeyExtra = "child_key"
    const val editModeExtra = "edit_mode"
    const val fromDeepLinkExtra = "from_deep_link"
    const val screenExtraKey = "screen"
    const val videoLinkKey = "videoLink"
    const val appsAccessibilityScreen = "apps_accessibility"
    const val webAccessibilityScreen = "web_accessibility"
    const val taskIdKey = "task_id"
    /**
     * This is not a literal: it aliases taskUpdatedAction from the package-level app.di2.Actions
     * object, not from the nested AppConstants.Actions below. Because it is const, that value must
     * itself be a compile-time constant.
     */
    const val taskRefreshAction = app.di2.Actions.taskUpdatedAction

    /**
     * Function forms of the constants above; each returns the same string as its constant.
     */
    fun childKeyExtra() = childKeyExtra
    fun getChildKeyExtra() = childKeyExtra
    fun getEditModeExtra() = editModeExtra
    fun fromDeepLinkExtra() = fromDeepLinkExtra
    /**
     * Returns the schedule-changed action, while the nested Actions.refreshAction returns the
     * package-level task-updated action, so the two share a name but not a value.
     */
    fun refreshAction() = Actions.scheduleChangedAction

    /** Local broadcasts the dashboard cards listen to. */
    object Actions {
        const val scheduleChangedAction = "com.galbenia.child.action.SCHEDULE_CHANGED"
        /**
         * Builds the string on each call instead of holding a const; the value is the same every
         * time.
         */
        fun blockerChangedAction() = "com.galbenia.child.action.BLOCKER_CHANGED"
        fun dailyLimitUpdateAction() = "com.galbenia.child.action.DAILY_LIMIT_UPDATED"
        fun refreshAction() = app.di2.Actions.taskUpdatedAction
        fun childExistsAction() = "com.galbenia.child.action.CHILD_EXISTS"
        fun childMissingAction() = "com.galbenia.child.action.CHILD_MISSING"
        /**
         * Returns the outer taskIdKey extra name, not an action string.
         */
        fun taskIdKey() = taskIdKey
    }
}
