/*
 * Top-level helpers that read Build fields and secure settings, plus extensions on PackageManager
 * and Context. None of them keeps state: every call queries Build, the settings or the package
 * manager again.
 */
package app.di2

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

/*
 * Facts about this device and build, and PackageManager calls that work on every API level.
 */

fun getManufacturer(context: Context? = null): String = Build.MANUFACTURER

fun getModel(context: Context? = null): String = Build.MODEL

fun getSdkVersion(context: Context): Int = Build.VERSION.SDK_INT

/** The Android release, e.g. "14". */
fun getOsVersion(context: Context): String = Build.VERSION.RELEASE

/** e.g. "Android 14 (API 34)". */
fun getAndroidVersionName(context: Context): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

/** The web distribution is the one whose package name ends in ".web". */
fun isWebBuild(context: Context): Boolean = context.packageName.endsWith(".web")

/** True when one of this app's accessibility services is switched on in the system settings. */
fun isAccessibilityServiceEnabled(context: Context): Boolean {
    // The setting is null when no accessibility service is enabled, and that case counts as false.
    val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
    // Entries are colon-separated package/service names. Matching on packageName plus a slash
    // means that, for package a.b, the entry a.b/.Svc counts but a.bc/.Svc does not.
    return enabled.split(':').any { it.startsWith(context.packageName + "/") }
}

/** The manufacturer's auto-start settings screen, or null when this device has none. */
fun buildAutostartIntent(context: Context): Intent? {
    // Lowercasing lets Xiaomi or XIAOMI match. Any other manufacturer falls to the else branch,
    // which returns null at once.
    val component = when (Build.MANUFACTURER.lowercase()) {
        "xiaomi", "redmi", "poco" -> ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        "oppo", "realme", "oneplus" -> ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
        "vivo", "iqoo" -> ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
        "huawei", "honor" -> ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
        "asus" -> ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")
        "letv" -> ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
        else -> return null
    }
    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
    val intent = Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Returns null when no activity resolves, for example when the vendor's app is not installed,
    // so the intent is never started against a missing screen.
    return if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) intent else null
}

/** The Activity behind a (possibly wrapped) context, e.g. Compose's LocalContext. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * On API 33 and higher, the int flags are widened to long and wrapped in PackageInfoFlags; older
 * levels use the int overload. Both throw NameNotFoundException for an unknown package.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    else @Suppress("DEPRECATION") getPackageInfo(packageName, flags)

/**
 * Uses the same API-level split as getPackageInfoCompat, but for ApplicationInfo.
 */
fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int): ApplicationInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    else @Suppress("DEPRECATION") getApplicationInfo(packageName, flags)
