/*
 * Holds the permission arrays the setup screens request and checks them with
 * ContextCompat.checkSelfPermission. A check passes only if every listed permission is granted.
 */
package app.notify

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Runtime permission groups the setup screens ask for, and checks whether they are held.
 */
object PermissionHelper {

    /** POST_NOTIFICATIONS exists from Android 13; earlier versions need no runtime grant. */
    const val notificationPermission = Manifest.permission.POST_NOTIFICATIONS
    /**
     * Accessor for the notification permission constant.
     */
    fun getNotificationPermission() = notificationPermission

    /**
     * Combines location and SMS, so the combined check below needs all three granted.
     */
    val locationAndSmsPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.SEND_SMS,
    )

    /**
     * Chosen once, when the object is first used, from the running SDK. Android 13 and later get
     * READ_MEDIA_IMAGES, earlier versions READ_EXTERNAL_STORAGE.
     */
    val mediaPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

    fun getContactsPermission() = arrayOf(Manifest.permission.READ_CONTACTS)

    fun getLocationPermission() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun getBackgroundLocationPermission() = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    /**
     * A null context returns false, while an empty array returns true, because all() over an empty
     * collection is true.
     */
    fun hasAllPermissions(ctx: Context?, perms: Array<String>): Boolean =
        ctx != null && perms.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Below Android 13 this returns true without asking the system.
     */
    fun hasNotificationPermission(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || hasAllPermissions(ctx, arrayOf(notificationPermission))

    /**
     * All three permissions must be granted, not just any one of them.
     */
    fun hasSmsAndLocationPermissions(ctx: Context?): Boolean = hasAllPermissions(ctx, locationAndSmsPermissions)
}
