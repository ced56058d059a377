/*
 * Walks the user through granting usage-stats access, then shows a follow-up setup screen and
 * closes with whatever result that screen or a launched activity reports. The Compose content
 * picks one of two screens from a single remembered flag. Every path that produces a result goes
 * through finishWithResult, which copies the result code and data back to the caller before
 * finishing.
 */
package com.galbenia.child.settings.setupwizard.appusagestats

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.notify.AppInfoHelper
import com.galbenia.child.settings.SettingsActivity
import gardazo.UsagePermissionScreen

class EnableAppUsageAndAccessibilityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // The cast to non-null Int throws if the extra is absent, so callers must supply it.
        val requestCode = extras?.get("requestCode") as Int
        val consent = intent.extras?.getBoolean("isAlreadyConsentGiven") ?: false


        // Show the permission screen while usage access is not granted

        setContent {
            val hasUsageStatsPermission =
                AppInfoHelper.hasUsageStatsPermission(applicationContext)

            // Seeded once from the permission check, so later recompositions keep the flag; either
            // callback of the permission screen flips it to false, switching to the second screen.
            val showUsage = remember { mutableStateOf(!hasUsageStatsPermission) }


            val url = remember { mutableStateOf("https://youtube.com/shorts/mt-Yw65vNQo?feature=share") }


            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (showUsage.value) {
                    UsagePermissionScreen({
                        showUsage.value = false
                    },false,{
                        showUsage.value = false
                    }, consent)
                } else {
                    app.setupwizard2.Content(
                        url.value,
                        "",
                        { result -> finishWithResult(result) },
                        false,
                        {},consent
                    )
                }
            }


        }

    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val  gardaZoFlow = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finishWithResult(it)
    }

    private fun finishWithResult(result: ActivityResult) {
        setResult(result.resultCode, result.data) // Forward result
        finish()
    }


    /**
     * Only the matching request code forwards the result and closes; any other code leaves the
     * activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SettingsActivity.appUsageCode) {
            println(" ## EnableAccessibilityActivity - onActivityResult - REQUEST_ENABLE_ACCESSIBILTY_FOR_APPS")

            setResult(resultCode, data)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // No result is set here, so the caller receives RESULT_CANCELED with no data.
        finish()
        return true
    }



}
