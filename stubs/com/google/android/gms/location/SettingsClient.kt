// Stands in for com.google.android.gms.location.SettingsClient (play-services-location), which asks Google Play
// services whether the device's location settings fit a request. This one answers from the device's LocationManager:
// the settings fit when location is on and the GPS or network provider is enabled; otherwise the task fails with
// RESOLUTION_REQUIRED, and its resolution opens the system's location settings.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SettingsClient internal constructor(private val context: Context) {

    /** The request's location requests are not readable outside Play services, so any enabled provider fits it. */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val providers = manager.allProviders
        // BLE presence and usability are always false here; the real states report the device's
        // Bluetooth LE.
        val states = LocationSettingsStates(gps, network, false,
            LocationManager.GPS_PROVIDER in providers, LocationManager.NETWORK_PROVIDER in providers, false)
        if (LocationManagerCompat.isLocationEnabled(manager) && (gps || network)) {
            return Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
        }
        val settings = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            PendingIntent.FLAG_IMMUTABLE)
        return Tasks.forException(ResolvableApiException(
            Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is turned off", settings)))
    }
}
