/*
 * Every value sits under a key spelled like its own accessor, in the SharedPreferences instance
 * the caller passes. Absent strings read back as empty (except the PIN), booleans as false and the
 * blocked time as 0. Every write goes through put, which picks the typed setter from the runtime
 * type of the value and saves with apply(). The new value is visible to reads at once, while the
 * disk write happens later.
 */
package app.di2

import android.content.SharedPreferences

/*
 * Accessors of the app's default SharedPreferences. Callers use three forms: f(sp), sp.f() and,
 * for a few, the property sp.f; the extension forms carry their own JVM names.
 */

private fun SharedPreferences.str(key: String) = getString(key, "") ?: ""
/**
 * Boolean, Int and Long use their typed setters; anything else goes through the String cast. A
 * null removes the key, so a later str read returns empty, and a value of another type, such as a
 * Float, throws ClassCastException.
 */
private fun SharedPreferences.put(key: String, value: Any?) = edit().apply {
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        else -> putString(key, value as String?)
    }
}.apply()

/**
 * A missing key reads as an empty string, never null, so callers test for emptiness rather than
 * null.
 */
fun getChildId(sp: SharedPreferences) = sp.str("childId")
/**
 * The JVM name keeps this extension from clashing with the top-level
 * getChildId(SharedPreferences), which compiles to the same static signature.
 */
@JvmName("childId") fun SharedPreferences.getChildId() = getChildId(this)
/**
 * A property form for Kotlin callers writing sp.getChildId without parentheses. Its getter
 * compiles to getGetChildId, so it needs no rename.
 */
val SharedPreferences.getChildId get() = getChildId(this)
fun SharedPreferences.setChildId(id: String) = put("childId", id)

fun getParentId(sp: SharedPreferences) = sp.str("parentId")
@JvmName("parentId") fun SharedPreferences.getParentId() = getParentId(this)
val SharedPreferences.getParentId get() = getParentId(this)
/**
 * Takes a nullable id; passing null removes the key, after which getParentId returns an empty
 * string.
 */
fun setParentId(sp: SharedPreferences, id: String?) = sp.put("parentId", id)
fun setParentEmailId(sp: SharedPreferences, email: String?) = sp.put("parentEmailId", email)

fun getChildName(sp: SharedPreferences) = sp.str("childName")
@JvmName("childName") fun SharedPreferences.getChildName() = getChildName(this)
fun SharedPreferences.setChildName(name: String) = put("childName", name)

/**
 * There is no top-level form of this getter, so its JVM name is free and needs no rename.
 */
fun SharedPreferences.getChildInstallationId() = str("childInstallationId")
val SharedPreferences.getChildInstallationId get() = getChildInstallationId()
fun SharedPreferences.setChildInstallationId(id: String) = put("childInstallationId", id)

/**
 * False until setChildConfigureStatus(true) has been written.
 */
fun getChildConfigureStatus(sp: SharedPreferences) = sp.getBoolean("childConfigureStatus", false)
@JvmName("childConfigureStatus") fun SharedPreferences.getChildConfigureStatus() = getChildConfigureStatus(this)
fun SharedPreferences.setChildConfigureStatus(status: Boolean) = put("childConfigureStatus", status)

/**
 * Unlike the other string getters, this one returns null when no PIN is stored, so an unset PIN is
 * not confused with an empty one.
 */
fun getAuthPin(sp: SharedPreferences) = sp.getString("authPin", null)
@JvmName("authPin") fun SharedPreferences.getAuthPin() = getAuthPin(this)
fun setAuthPin(sp: SharedPreferences, pin: String) = sp.put("authPin", pin)
fun SharedPreferences.setPinSetupCompleted(done: Boolean) = put("pinSetupCompleted", done)

fun getTrackingInitiatedStatus(sp: SharedPreferences) = sp.getBoolean("trackingInitiatedStatus", false)
fun setTrackingInitiatedStatus(sp: SharedPreferences, status: Boolean) = sp.put("trackingInitiatedStatus", status)
/**
 * Renamed on the JVM because its static signature (SharedPreferences, boolean) matches the
 * top-level setter it forwards to.
 */
@JvmName("trackingInitiatedStatus") fun SharedPreferences.setTrackingInitiatedStatus(status: Boolean) = setTrackingInitiatedStatus(this, status)
fun SharedPreferences.setContactsRequestStatus(status: Boolean) = put("contactsRequestStatus", status)
fun SharedPreferences.setAppsRequestStatus(status: Boolean) = put("appsRequestStatus", status)
fun SharedPreferences.setRestrictSettingsApp(restrict: Boolean) = put("restrictSettingsApp", restrict)
/**
 * False until setRestrictSettingsApp(true) has been written.
 */
fun SharedPreferences.getRestrictSettingsApp() = getBoolean("restrictSettingsApp", false)

fun setParentSubscriptionStatus(sp: SharedPreferences, subscribed: Boolean) = sp.put("parentSubscriptionStatus", subscribed)
fun setParentSubscriptionCardlessTrialStatus(sp: SharedPreferences, inTrial: Boolean) = sp.put("parentSubscriptionCardlessTrialStatus", inTrial)
/**
 * The code is stored with putInt, so any reader must use getInt. Reading this key with getString
 * or getLong throws ClassCastException.
 */
fun setParentSubscriptionCardlessTrialStatusCode(sp: SharedPreferences, code: Int) = sp.put("parentSubscriptionCardlessTrialStatusCode", code)
/**
 * False until the notified flag has been written as true.
 */
fun getParentSubscriptionCardlessTrialNotifiedStatus(sp: SharedPreferences) = sp.getBoolean("parentSubscriptionCardlessTrialNotifiedStatus", false)
fun setParentSubscriptionCardlessTrialNotifiedStatus(sp: SharedPreferences, notified: Boolean) = sp.put("parentSubscriptionCardlessTrialNotifiedStatus", notified)

/**
 * False until consent has been stored, so a fresh install reads as no consent.
 */
fun getLocationConsentGiven(sp: SharedPreferences) = sp.getBoolean("locationConsentGiven", false)
fun setLocationConsentGiven(sp: SharedPreferences, given: Boolean) = sp.put("locationConsentGiven", given)
fun setLocationFeature(sp: SharedPreferences, enabled: Boolean) = sp.put("locationFeature", enabled)

fun getSosEmergencyContactStatus(sp: SharedPreferences) = sp.getBoolean("sosEmergencyContactStatus", false)
fun setSosEmergencyContactStatus(sp: SharedPreferences, enabled: Boolean) = sp.put("sosEmergencyContactStatus", enabled)
/**
 * Three fixed slots, each read independently; an unset slot reads as an empty string.
 */
fun getSosContactNumber1(sp: SharedPreferences) = sp.str("sosContactNumber1")
fun getSosContactNumber2(sp: SharedPreferences) = sp.str("sosContactNumber2")
fun getSosContactNumber3(sp: SharedPreferences) = sp.str("sosContactNumber3")
fun setSosContactNumber1(sp: SharedPreferences, number: String) = sp.put("sosContactNumber1", number)
fun setSosContactNumber2(sp: SharedPreferences, number: String) = sp.put("sosContactNumber2", number)
fun setSosContactNumber3(sp: SharedPreferences, number: String) = sp.put("sosContactNumber3", number)
fun getSosBlockedStatus(sp: SharedPreferences) = sp.getBoolean("sosBlockedStatus", false)
fun setSosBlockedStatus(sp: SharedPreferences, blocked: Boolean) = sp.put("sosBlockedStatus", blocked)
/**
 * Reads 0 when never set. The value is stored with putLong through put's Long branch, so it must
 * be read with getLong.
 */
fun getSosBlockedTime(sp: SharedPreferences) = sp.getLong("sosBlockedTime", 0L)
fun setSosBlockedTime(sp: SharedPreferences, time: Long) = sp.put("sosBlockedTime", time)
