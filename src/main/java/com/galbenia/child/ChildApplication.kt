/*
 * Application subclass that sets up process-wide services at start. onCreate first stores itself
 * for the static preferences accessor. It then starts Realm with a default configuration that
 * carries the latest schema version and its migration. Last, it initialises Firebase from string
 * resources, but only when no Firebase app exists yet.
 */
package com.galbenia.child

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.data.RealmSchemaMigration
import app.di2.ChildBaseApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The application: ChildBaseApplication builds the Hilt component; Realm and Firebase start here.
 */
@HiltAndroidApp
class ChildApplication : ChildBaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Must come first: preferences() reads this lateinit field and throws if it is called
        // before onCreate has run.
        instance = this
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .schemaVersion(RealmSchemaMigration.latestVersion)
                .migration(RealmSchemaMigration())
                .build()
        )
        // The options come from the google_app_id, google_api_key, project_id ... string resources.
        if (FirebaseApp.getApps(this).isEmpty()) {
            // fromResource returns null when the needed resources are missing; in that case
            // Firebase is left uninitialised and no error is raised.
            FirebaseOptions.fromResource(this)?.let { FirebaseApp.initializeApp(this, it) }
        }
    }

    companion object {
        private lateinit var instance: ChildApplication

        @JvmStatic
        fun preferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(instance)
    }
}
