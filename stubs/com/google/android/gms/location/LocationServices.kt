// Stands in for com.google.android.gms.location.LocationServices (play-services-location), whose settings client asks
// Google Play services, a host program that cannot run here. Only getSettingsClient is called; the client it gives
// answers from the device's own LocationManager (see SettingsClient).
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getSettingsClient(context: Context): SettingsClient = SettingsClient(context)
}
