/*
 * Shows a Compose location-setup screen. When the user finishes it, the activity records tracking
 * and location status through TrackingManager, starts location tracking on the bound
 * TrackingService, stores the location feature flag and closes. The service binding follows
 * visibility: onStart binds, onStop unbinds, and the ServiceConnection sets or clears the service
 * reference that the completion callback uses. Binding is asynchronous, so service may still be
 * null when the callback runs; the ?. call then skips starting tracking while the status writes
 * still happen.
 */
package com.galbenia.child.settings.setupwizard.location

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.setLocationFeature
import app.setup.location.locationSetupContent
import com.galbenia.child.services.TrackingService
import unnamed.AppTheme

class LocationPermissionActivity : ComponentActivity() {
    private var repository: TrackingManager? = null

    lateinit var sharedPreferences: SharedPreferences

    private var service: TrackingService? = null
    /**
     * Set from bindService's return value, so it means a bind request was accepted, not that
     * onServiceConnected has already run.
     */
    private var isBound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            // The cast only works when TrackingService runs in this process and returns its
            // LocalBinder; any other binder type throws ClassCastException.
            val localBinder = binder as TrackingService.LocalBinder
            service = localBinder.getService()

            isBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Android calls this only when the service process dies unexpectedly, not after
            // unbindService. The binding stays until onStop unbinds it and clears isBound.
            service = null
        }
    }

    private fun bindTrackingService() {
        // bindService returns false when the service cannot be bound, and onStop then skips
        // unbindService.
        Intent(this, TrackingService::class.java).also { intent ->
            isBound = bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        repository = TrackingManager.getInstance(applicationContext)

        // Missing extras and a missing key both give false, so the consent step stays unless the
        // launcher passes true.
        val isAlreadyConsentGiven = this.intent.extras?.getBoolean("isAlreadyConsentGiven") ?: false

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
                    color = MaterialTheme.colors.background
                ) {
                    // The status writes and the tracking start happen before finish(), and the
                    // onStop that follows finish() releases the binding.
                    locationSetupContent(
                        onResult = {
                            repository?.saveTrackingStatus(
                                status = true,
                                msg = DatabasePaths.trackingStatusKey()
                            )

                            repository?.saveLocationStatus(
                                status = true,
                                msg = DatabasePaths.locationStatusKey()
                            )

                            service?.startLocationTracking()

                            setLocationFeature(sharedPreferences,true)

                            finish()
                        },
                        showSkipButton = false,
                        skipConsentCheck = isAlreadyConsentGiven
                    )
                }
            }
        }
    }

  override fun onStart() {
      super.onStart()
      // Binding here and unbinding in onStop gives one binding for each visible period.
      bindTrackingService()
  }

    override fun onStop() {
        // Unbind from the service
        if (isBound) {
            // unbindService throws IllegalArgumentException for a connection that is not bound, so
            // it runs only behind the isBound check, and clearing the flag stops a later onStop
            // from unbinding again.
            unbindService(connection)
            isBound = false
        }
        super.onStop()
    }
}
