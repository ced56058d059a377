/*
 * Stateless lookups through a Context or Activity: an app-op check for usage access, a package
 * manager lookup for a launch intent, and a PendingIntent factory that always adds FLAG_IMMUTABLE
 * to the caller's flags.
 */
package app.notify

import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * Package and app-op queries about this and other installed apps.
 */
object AppInfoHelper {

    /** True when the user has allowed this app usage access (Settings > Usage access). */
    fun hasUsageStatsPermission(ctx: Context): Boolean {
        val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The suppression covers the deprecated checkOpNoThrow, which reports a mode instead of
        // throwing when the op is not allowed.
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
        // Only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED both read as false here.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** True for packages the launcher cannot open, e.g. system services. */
    fun hasNoLaunchIntent(ctx: Context, pkg: String): Boolean =
        ctx.packageManager.getLaunchIntentForPackage(pkg) == null

    /** From Android 12 a PendingIntent must state its mutability, so it is made immutable. */
    fun getActivityPendingIntent(a: Activity, requestCode: Int, intent: Intent, flags: Int): PendingIntent? =
        PendingIntent.getActivity(a, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}
