/*
 * Posts one notification per call on the "general" channel, creating that channel first on Android
 * 8 and later. The notification id is the current time cut down to an Int, so each call adds a new
 * notification instead of replacing the last one, and tapping it relaunches this app's launcher
 * activity.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.parentalcontrol.smartchild.web.R

/**
 * Shows local notifications on the default channel; a tap opens the app.
 */
object NotificationHelper {
    /**
     * Must stay the same: a new id creates a second channel, and the user's settings for the old
     * channel do not carry over.
     */
    private const val CHANNEL_ID = "general"

    fun showNotification(ctx: Context, title: String, message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance; only its
            // name and description are updated. Calling this on every notification is therefore
            // harmless.
            val channel = NotificationChannel(CHANNEL_ID, ctx.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            ctx.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        // Null when the package has no launcher activity, in which case the notification is posted
        // with no tap action.
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
        // The small icon falls back to a platform icon when the application declares none, which
        // shows as resource id 0.
        val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(ctx.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // Without the notification permission (Android 13+) the system drops it.
        ctx.getSystemService(NotificationManager::class.java).notify(System.currentTimeMillis().toInt(), notification)
    }
}
