/*
 * Sets up the login screen by inflating the binding and loading default shared preferences. It
 * picks the navigation graph's start destination from the stored child-configured flag before
 * attaching the graph to the controller. It also handles permission results for the SOS request
 * code and LOCATION_REQUEST_CODE. When the first permission is denied, it shows an indefinite
 * snackbar whose action opens this app's details page in system settings. openScheduleCalendar
 * navigates through the controller saved during onCreate.
 */
package com.galbenia.child.login

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import app.binding.LoginBinding
import app.di2.getChildConfigureStatus
import com.google.android.material.snackbar.Snackbar
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.settings.SosSetupActivity

class LoginActivity : HiltLoginActivity() {

    private var snackbar: Snackbar? = null

    /**
     * This is public and lateinit; it is assigned in onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * It is nullable so that openScheduleCalendar does nothing if called before onCreate stores
     * the controller.
     */
    private var navController: NavController? = null

    private lateinit var binding: LoginBinding


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // The cast throws if the container view does not host a NavHostFragment under this id.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.login_fragment_container_view) as NavHostFragment

        val navController = navHostFragment.navController
        this.navController = navController
        val inflater = navController.navInflater

        val graph = inflater.inflate(R.xml.login_graph)
        // The start destination must be set before the graph is assigned, because assigning the
        // graph navigates to it: true leads to loginFragment, and false to qrCodeAuthFragment.
        if (sharedPreferences.getChildConfigureStatus()) {
            graph.setStartDestination(R.id.loginFragment)
        } else {
            graph.setStartDestination(R.id.qrCodeAuthFragment)
        }
        graph.let {
            navController.graph = it
        }

    }

    fun openScheduleCalendar() {
        // NavController throws IllegalArgumentException if this action is not reachable from the
        // current destination.
        navController?.navigate(R.id.action_dashboardFragment_to_scheduleCalendarFragment)
    }
    companion object {
        val ZERO_VALUE: Long = 0
        val SHORT_DELAY_MS: Long = 3000
        val MEDIUM_DELAY_MS: Long = 10000
        val LONG_DELAY_MS: Long = 30000
        /**
         * Only LOCATION_REQUEST_CODE is matched below, so results requested with
         * OTHER_REQUEST_CODE are ignored here.
         */
        val LOCATION_REQUEST_CODE = 20
        val OTHER_REQUEST_CODE = 21

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked, and an empty array, as with a cancelled request, shows
        // nothing.
        when (requestCode) {
            SosSetupActivity.permissionRequestCode -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Yes
                    } else {
                        // No
                        snackbar =
                            Snackbar.make(
                                findViewById(R.id.login_root_layout),
                                this@LoginActivity.getString(R.string.text_sos_permission_disabled_popup),
                                Snackbar.LENGTH_INDEFINITE
                            )
                                .setAction("Settings") {
                                    openAppSettings(it)

                                }
                        // The field is overwritten on each denial.
                        snackbar?.show()
                    }
                }
            }
            // Same handling as the SOS case, with the location message and openLocationSettings.
            LOCATION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Yes
                    } else {
                        // No
                        snackbar =
                            Snackbar.make(
                                findViewById(R.id.login_root_layout),
                                this@LoginActivity.getString(R.string.text_sos_location_permission_disabled_popup),
                                Snackbar.LENGTH_INDEFINITE
                            )
                                .setAction("Settings") {
                                    openLocationSettings(it)
                                }
                        snackbar?.show()
                    }
                }
            }
        }
    }

    /**
     * The package URI uses a fixed package name rather than the context's, and NEW_TASK starts the
     * settings screen in its own task.
     */
    private fun openAppSettings(view: View) {
        val i = Intent()
        i.action = ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", "com.parentalcontrol.smartchild.web", null)
        i.data = uri
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    /**
     * Builds an intent identical to openAppSettings, so it lands on the same app details page.
     */
    private fun openLocationSettings(view: View) {
        val i = Intent()
        i.action = ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", "com.parentalcontrol.smartchild.web", null)
        i.data = uri
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }


}
