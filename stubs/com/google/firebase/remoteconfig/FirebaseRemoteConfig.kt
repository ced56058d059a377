// Stands in for com.google.firebase.remoteconfig (firebase-config, not served by Maven Central): the instance and
// the settings builder the app's remoteConfig helpers name.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings private constructor() {
    /**
     * Unlike the library's builder, it takes no fetch settings.
     */
    class Builder {
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
