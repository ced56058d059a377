/*
 * Gives Kotlin-style access to Firebase Remote Config: an extension property on the Firebase
 * object, and a builder function that takes a configuration lambda. Example: remoteConfigSettings
 * { minimumFetchIntervalInSeconds = 3600 } returns settings with that interval.
 */
package app.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Each access calls getInstance(), which returns the Remote Config instance of the default
 * Firebase app.
 */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

inline fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    builder.init()
    // build() runs only after init has finished setting the builder.
    return builder.build()
}
