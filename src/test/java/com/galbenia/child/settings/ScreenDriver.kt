/*
 * Wraps one Robolectric ActivityController and a Compose test rule, so a setup-screen test can
 * write each step as one call. Every action ends in idle, which drains the main looper and then
 * waits for Compose, so state changes, recomposition and started activities are visible before the
 * next check. Permission answers and results from system screens are delivered by hand through the
 * activity's shadow. Between those steps, the companion changes device state: the usage-stats
 * app-op and the enabled accessibility services.
 */
package com.galbenia.child.settings

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Drives one setup screen activity: clicks by text, answers permission requests and the system screens it opens. */
class ScreenDriver<T : Activity>(private val compose: ComposeTestRule, type: Class<T>, extras: Intent.() -> Unit = {}) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // setup takes the activity through create, start, postCreate and resume and makes it visible,
    // so the screen is showing once the constructor ends; the extras lambda fills the intent
    // before launch.
    val controller: ActivityController<T> = Robolectric.buildActivity(type, Intent(app, type).apply(extras)).setup()
    // A getter, so it always reads the controller's current instance.
    val activity: T get() = controller.get()

    init { idle() }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // The looper runs first because posted work can change Compose state, which waitForIdle
        // then lets settle.
        compose.waitForIdle()
    }

    fun click(res: Int) {
        // onNodeWithText fails unless exactly one node shows the text.
        compose.onNodeWithText(app.getString(res)).performClick()
        idle()
    }

    fun shows(res: Int) = compose.onNodeWithText(app.getString(res)).assertExists()

    fun answerPermissions(granted: Boolean) {
        // The last permission request the activity made, as recorded by its shadow.
        val request = shadowOf(activity).lastRequestedPermission
        // Granting in the shadow app first makes later checkSelfPermission calls agree with a
        // granted answer.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // What delivering the system's answer does first; else the activity's next request is answered empty at once.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // One result per requested permission, all granted or all denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        idle()
    }

    /** Checks the system screen the activity opened for a result, then comes back from it with [resultCode]. */
    fun returnFrom(action: String, resultCode: Int = Activity.RESULT_CANCELED): Intent {
        val started = shadowOf(activity).nextStartedActivityForResult
        // Fails if the pending for-result start is not the expected system screen action.
        assertEquals(action, started.intent.action)
        // No data intent is sent, so the activity sees only the result code.
        shadowOf(activity).receiveResult(started.intent, resultCode, null)
        idle()
        return started.intent
    }

    fun resume() {
        // Pause and then resume, as leaving for another screen and coming back would, so the
        // activity's resume logic runs again.
        controller.pause().resume()
        idle()
    }

    companion object {
        /** Robolectric allows every app-op; a device starts without usage access. */
        fun setUsageAccess(allowed: Boolean) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
        }

        /** Switches on the accessibility service that the app's manifest declares, as the user does in the system settings. */
        fun enableAccessibilityService() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Finds this package's services that handle the accessibility interface; single fails
            // if none, or more than one, requires BIND_ACCESSIBILITY_SERVICE.
            val service = app.packageManager.queryIntentServices(Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.packageName), 0)
                .single { it.serviceInfo.permission == Manifest.permission.BIND_ACCESSIBILITY_SERVICE }.serviceInfo
            // The value is a single package/class entry, which replaces any list already stored.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/${service.name}")
        }
    }
}
