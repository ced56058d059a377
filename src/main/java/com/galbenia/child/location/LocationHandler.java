/*
 * Holds one process-wide LocationSettingsRequest, built once in the private constructor and
 * reached through the synchronized getInstance. The request wraps a single high-accuracy
 * LocationRequest with an interval of INTERVAL_MS and has setAlwaysShow(true).
 */
package com.galbenia.child.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

/**
 * Builds the location-settings request that is checked before location permissions are asked for.
 */
public class LocationHandler {
  /**
   * 10000 ms, so the request asks for an update every 10 seconds.
   */
  private static final long INTERVAL_MS = 10000;

  private static LocationHandler instance;

  private final LocationSettingsRequest locationSettingsRequest;

  private LocationHandler() {
    LocationRequest locationRequest =
        new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS).build();
    locationSettingsRequest = new LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)
        .setAlwaysShow(true)
        .build();
  }

  @NonNull
  public static synchronized LocationHandler getInstance(Context context) {
    // The method is synchronized, so two threads calling it first cannot each build an instance.
    if (instance == null) {
      instance = new LocationHandler();
    }
    return instance;
  }

  @NonNull
  public LocationSettingsRequest getLocationSettingsRequest() {
    return locationSettingsRequest;
  }
}
