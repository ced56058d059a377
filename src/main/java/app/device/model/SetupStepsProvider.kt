package app.device.model

import android.content.Context
import com.parentalcontrol.smartchild.web.R
import guide.steps.AccessibilitySteps
import guide.steps.AppUsageSteps
import guide.steps.BatteryOptimisationSteps
import guide.steps.DeviceAdminSteps

/**
 * Provides step arrays for the setup guides, either resolved per
 * manufacturer and model or taken from the default string arrays.
 */
object SetupStepsProvider {

    /**
     * Manufacturer- and model-specific steps, resolved by [AccessibilitySteps].
     */
    fun getOemAccessibilitySteps(context: Context, manufacturer: String, model: String): Array<String> {
        // Returns whatever AccessibilitySteps resolves for this manufacturer and model. Nothing
        // here checks the result or falls back to the default array.
        return AccessibilitySteps.getSteps(context, manufacturer, model)
    }

    /**
     * Manufacturer- and model-specific steps, resolved by [AppUsageSteps].
     */
    fun getOemAppUsageSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // Returns the result of AppUsageSteps unchanged, with no fallback to a default array.
        return AppUsageSteps.getSteps(context, manufacturer, model)
    }

    /**
     * Default Auto-Start steps, independent of manufacturer and model
     * @param context the context for resolving string resources
     * @return the default Auto-Start steps
     */
    fun getDefaultAutoStartSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // manufacturer and model are ignored. They stay in the signature so this has the same
        // shape as the OEM lookups and can replace them. The text follows the locale of the
        // context's configuration.
        return context.resources.getStringArray(R.array.auto_start_steps_default)
    }

    /**
     * Manufacturer- and model-specific steps, resolved by [BatteryOptimisationSteps].
     */
    fun getOemBatteryOptimisationSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // Returns the result of BatteryOptimisationSteps unchanged, with no fallback.
        return BatteryOptimisationSteps.getSteps(context, manufacturer, model)
    }

    /**
     * Manufacturer- and model-specific steps, resolved by [DeviceAdminSteps].
     */
    fun getOemDeviceAdminSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // Returns the result of DeviceAdminSteps unchanged, with no fallback.
        return DeviceAdminSteps.getSteps(context, manufacturer, model)
    }

    /**
     * Default Notification steps, independent of manufacturer and model
     * @param context the context for resolving string resources
     * @return the default Notification steps
     */
    fun getDefaultPostNotificationSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // manufacturer and model are ignored, as in the other default lookups.
        return context.resources.getStringArray(R.array.post_notification_steps_default)
    }

    /**
     * Manual Notification steps
     * @param context the context for resolving string resources
     * @return the manual Notification steps
     */
    fun getManualPostNotificationSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // manufacturer and model are ignored. This array is separate from the default notification
        // steps.
        return context.resources.getStringArray(R.array.post_notification_steps_manual)
    }

    /**
     * Default Restricted Settings steps, independent of manufacturer and model
     * @param context the context for resolving string resources
     * @return the default Restricted Settings steps
     */
    fun getDefaultRestrictedSettingsSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // manufacturer and model are ignored.
        return context.resources.getStringArray(R.array.restricted_settings_steps_default)
    }

    /**
     * Default Screen Capture steps, independent of manufacturer and model
     * @param context the context for resolving string resources
     * @return the default Screen Capture steps
     */
    fun getDefaultScreenCaptureSteps(context: Context, manufacturer: String, model: String): Array<String> {
        // manufacturer and model are ignored.
        return context.resources.getStringArray(R.array.screen_capture_steps_default)
    }
}
