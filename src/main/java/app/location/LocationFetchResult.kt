package app.location

import android.location.Location

/**
 * Receives the fix found by [LocationFinder]: a GPS fix, or the network fix used in its place.
 */
interface LocationFetchResult {
    fun onLocationFetched(location: Location?)
    fun onLocationUnavailable(location: Location?)
}
