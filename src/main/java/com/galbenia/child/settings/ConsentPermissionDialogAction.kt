/*
 * Dialog callback run on consent. Without location permission, it hands off to
 * LocationPermissionActivity through the activity's locationSettingsLauncher. With the permission,
 * it turns the location feature on at once. That path writes the preference, records two statuses
 * through the tracking manager, then starts tracking on the service; each of those calls is
 * skipped when the manager or service is null.
 */
package com.galbenia.child.settings

import android.content.DialogInterface
import android.content.Intent
import com.galbenia.child.services.TrackingService
import com.galbenia.child.settings.setupwizard.location.LocationPermissionActivity
import app.di2.DatabasePaths
import app.di2.setLocationFeature
import app.notify.PermissionHelper

internal class ConsentPermissionDialogAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        val hasLocationPermissions =
            SettingsActivity.hasPermissions(activity, *PermissionHelper.getLocationPermission())
        if (!hasLocationPermissions) {
            Intent(
                activity.applicationContext,
                LocationPermissionActivity::class.java,
            ).also {
                // Tells the permission screen that consent was already given.
                it.putExtra("isAlreadyConsentGiven", true)
                activity.locationSettingsLauncher.launch(it)
            }
        } else {
            setLocationFeature(
                SettingsActivity.getAppPreferences(activity),
                true,
            )
            SettingsActivity.getTrackingManager(activity)?.saveTrackingStatus(
                true,
                DatabasePaths.DATA_TYPE_PERMISSION_GIVEN,
            )
            SettingsActivity.getTrackingManager(
                activity,
            )?.saveLocationStatus(true, DatabasePaths.DATA_TYPE_SCREENTIME)

            val trackingService: TrackingService? = SettingsActivity.getTrackingService(activity)
            trackingService?.startLocationTracking()
        }
    }
}
