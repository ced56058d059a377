/*
 * Shows a full-screen PIN screen whose role depends on a boolean intent extra. In setup mode it
 * collects a new PIN and writes it to the Firebase Realtime Database under the current parent and
 * child. Otherwise it shows the PIN login screen. Shared preferences must hold the parent and
 * child ids before setup mode is used, since the database path is built from them.
 */
package com.galbenia.child.login.pin

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.preference.PreferenceManager
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import dagger.hilt.android.AndroidEntryPoint
import app.di2.DatabasePaths
import app.di2.getChildId
import app.di2.getParentId

@AndroidEntryPoint
class PinAccessActivity : HiltPinAccessActivity() {

    /**
     * Assigned in onCreate before setContent, so the save callback can read it.
     */
    lateinit var  sharedPreferences : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // Null when the intent has no extras; the == true checks below treat null and false alike,
        // so login mode is the default.
        val pinSetupMode = intent.extras?.getBoolean("PIN_SETUP_MODE")

        val title =
            if (pinSetupMode == true) getString(R.string.enter_to_set_new_pin_text) else getString(
                R.string.enter_pin_to_login_text
            )


        setContent {
            // A surface container using the 'background' color from the theme
            Surface(color = MaterialTheme.colors.background) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {

                    if (pinSetupMode == true) {
                        PinSetupScreen(label = title, onSavePin = { pin ->
                            val database =
                                FirebaseDatabase.getInstance()
                                    .getReference(DatabasePaths.parentsNode() + "/" + sharedPreferences.getParentId() + "/" + DatabasePaths.childrenNode() + "/" + sharedPreferences.getChildId())
                            database.child(DatabasePaths.pinNode()).setValue(pin)
                            finish()
                        })
                    } else {

                        PinLoginScreen(titleRes = title, onPinVerified = { }, loginMode = true, autoVerify = true)

                    }
                }

            }
        }


    }


}
