/*
 * A callback pair: one method takes the GPS result and the other the network result, and either
 * may receive null.
 */
package app.location

import android.location.Location

/**
 * Receives the fix found by [LocationFinder]: a GPS fix, or the network fix used in its place.
 */
interface LocationFetchResult {
    fun onGpsLocation(location: Location?)
    fun onNetworkLocation(location: Location?)
}
