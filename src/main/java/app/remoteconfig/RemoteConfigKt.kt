package app.remoteconfig

import app.config.RemoteConfigSettings
import app.firebase.FirebaseEntry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Each access calls getInstance(), which returns the Remote Config instance of the default
 * Firebase app.
 */
val FirebaseEntry.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

inline fun remoteConfigSettings(init: RemoteConfigSettings.Builder.() -> Unit): RemoteConfigSettings {
    val builder = RemoteConfigSettings.Builder()
    builder.init()
    // build() runs only after init has finished setting the builder.
    return builder.build()
}
