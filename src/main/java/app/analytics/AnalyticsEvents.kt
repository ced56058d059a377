/*
 * Supplies fixed analytics strings: constants for task events and points, and no-argument
 * functions that each return one event name, parameter key or source value, with the block and
 * unblock names kept in a separate object.
 */
package app.analytics

/**
 * Firebase Analytics event names, parameter names and user property keys.
 */
object AnalyticsEvents {
    const val TASK_SUBMITTED = "task_submitted"
    const val POINTS = "points"
    const val taskListScreen = "task_list_viewed"

    fun primaryFlagKey() = "primary_flag"
    /**
     * Returns the same string as sosFeatureEnabled, so the key and the event share one name.
     */
    fun sosEnabledKey() = "sos_enabled"
    fun trackingInitiatedKey() = "tracking_initiated"
    fun profileLinkedKey() = "profile_linked"

    fun scheduleViewed() = "schedule_viewed"
    fun sosScreenViewed() = "sos_screen_viewed"
    fun sosTriggerEvent() = "sos_triggered"
    fun sosFeatureEnabled() = "sos_enabled"
    fun sosFeatureDisabled() = "sos_disabled"

    fun getClearDataEvent() = "child_data_cleared"
    fun getSetupCompleteEvent() = "child_setup_complete"
    fun getSourceKey() = "source"
    fun getStoreSource() = "store"
    fun getWebSource() = "web"

    object events {
        fun unblockRequested() = "app_unblock_requested"
        fun unblockSuccess() = "app_unblocked_with_pin"
    }
}

/**
 * Events and parameters logged when the parent blocks or unblocks an app.
 */
object AnalyticsParams {
    fun blockEventName() = "app_blocked"
    fun blockPackageKey() = "package_name"
    fun blockAppNameKey() = "app_name"
    fun blockCategoryKey() = "category"
    fun unblockEventName() = "app_unblocked"
    /**
     * The unblock parameter keys equal the block ones; only the event names differ.
     */
    fun unblockPackageKey() = "package_name"
    fun unblockAppNameKey() = "app_name"
    fun unblockCategoryKey() = "category"
}
