package app.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A null context throws here.
 */
class AnalyticsTracker(context: Context?) {
    private var analytics: FirebaseAnalytics

    init {
        analytics = FirebaseAnalytics.getInstance(context!!)
    }

    fun logEvent(eventId: String, bundle: Bundle? = null) {
        analytics.logEvent(eventId, bundle)
    }

    fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    /**
     * User properties take strings, so the flag is written as "true" or "false".
     */
    fun setPrimaryFlag(flag: Boolean) {
        if (flag) {
            analytics.setUserProperty(AnalyticsEvents.primaryFlagKey(), "true")
        } else {
            analytics.setUserProperty(AnalyticsEvents.primaryFlagKey(), "false")
        }
    }

    fun setSosEnabledProperty(flag: Boolean) {
        if (flag) {
            analytics.setUserProperty(AnalyticsEvents.sosEnabledKey(), "true")
        } else {
            analytics.setUserProperty(AnalyticsEvents.sosEnabledKey(), "false")
        }
    }

    fun setTrackingInitiatedProperty(flag: Boolean) {
        if (flag) {
            analytics.setUserProperty(AnalyticsEvents.trackingInitiatedKey(), "true")
        } else {
            analytics.setUserProperty(AnalyticsEvents.trackingInitiatedKey(), "false")
        }
    }

    fun logProfileLinked() {
        // Always writes the same value, and nothing here clears it.
        analytics.setUserProperty(AnalyticsEvents.profileLinkedKey(), "profile_linked")
    }

    companion object {
        private var instance: AnalyticsTracker? = null
        /**
         * The context is used only on the first call. Later calls return the cached tracker and
         * ignore the argument.
         */
        fun getInstance(context: Context?): AnalyticsTracker? {
            if (instance == null) {
                instance = AnalyticsTracker(context)
            }
            return instance
        }
    }
}
