/*
 * Drives LoginActivity under Robolectric through linking by QR code. With no signed-in user the
 * activity opens on the scan destination, and a tap starts QRCodeScannerActivity for a result,
 * which the test answers with a url extra. The helpers run in order: openLogin builds and idles
 * the activity, scan taps and delivers the result, and the assertions then read SharedPreferences,
 * the next started activity and the latest dialog. Each test signs out first and clears the
 * Firebase instances afterwards, so no user or app state carries over between tests.
 */
package com.galbenia.child.login.qrcodescanner

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galbenia.child.clickText
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SetupChildActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.parentalcontrol.smartchild.web.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Linking by the parent's QR code, from LoginActivity on an unconfigured device to the scanner's result. */
@RunWith(RobolectricTestRunner::class)
class QrCodeAuthFragmentTest {
    /**
     * Default preferences of the test application. A successful scan stores the token under
     * parentId here, and every failure must leave that key absent.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() = FirebaseAuth.getInstance().signOut()

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    /**
     * Runs every task queued on the paused main looper, so navigation, dialogs and result
     * callbacks have all happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openLogin(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }

    /**
     * Reads the current destination id from the NavHostFragment in the login container; the
     * non-null assertion fails the test if the graph has no destination yet.
     */
    private fun destination(activity: LoginActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.login_fragment_container_view) as NavHostFragment)
            .navController.currentDestination!!.id

    /** Taps "scan" and answers the scanner activity it starts with [url], as QRCodeScannerActivity does. */
    private fun scan(activity: LoginActivity, url: String) {
        clickText(activity, activity.getString(R.string.text_label_tap_to_scan))
        idle()
        val scanner = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QRCodeScannerActivity::class.java.name, scanner.intent.component!!.className)
        // Pops the same intent from the plain started-activities queue, so later
        // nextStartedActivity checks see only what the scan result starts, not the scanner again.
        assertEquals(scanner.intent, shadowOf(activity).nextStartedActivity)
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("url", url))
        idle()
    }

    /**
     * Puts the inner link, with the query appended, into the encoded link parameter of an outer
     * URL; an empty query yields a link with neither token nor key.
     */
    private fun link(query: String) = Uri.parse("https://smartchild.page.link/").buildUpon()
        .appendQueryParameter("link", "https://smartchild.example/link$query").build().toString()

    @Test
    fun scannedLinkSignsInAndOpensChildSetup() {
        val activity = openLogin()
        assertEquals(R.id.qrCodeAuthFragment, destination(activity))
        assertEquals(activity.getString(R.string.fragment_title_link_child_profile), activity.supportActionBar?.title)

        scan(activity, link("?token=parent-1&key=child-1"))

        // With token=parent-1 and key=child-1, the token becomes parentId and the key travels on
        // to SetupChildActivity as child_key.
        assertEquals("parent-1", prefs.getString("parentId", null))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SetupChildActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("setup_child", false))
        assertEquals("child-1", next.getStringExtra("child_key"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun badLinksShowTheirFailureAlerts() {
        val cases = mapOf(
            link("") to R.string.qr_code_scan_failed_msg, // neither token nor key
            link("?key=child-1") to R.string.deep_link_auth_failed_msg, // key without token: sign-in fails
        )
        // Each case opens a fresh LoginActivity, so one case's dialog or finished state cannot
        // affect the next.
        for ((url, message) in cases) {
            val activity = openLogin()
            scan(activity, url)
            // The cast fails the test if the latest dialog is not a framework AlertDialog.
            val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(alert.isShowing)
            assertEquals(activity.getString(message), shadowOf(alert).message)
            assertFalse(prefs.contains("parentId"))
            assertEquals(null, shadowOf(activity).nextStartedActivity)
            // The scan screen is back, ready for another try.
            clickText(activity, activity.getString(R.string.text_label_tap_to_scan))
            // A for-result start also shows up in nextStartedActivity, so this proves the failure
            // left the tap-to-scan button working.
            assertEquals(QRCodeScannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun infoShowsScanHelpAndParentAccountLoginGoesToLoginFragment() {
        val activity = openLogin()
        clickText(activity, "Info")
        idle()
        val info = ShadowDialog.getLatestDialog()
        assertTrue(info.isShowing)
        // The Okay button lives in the dialog's own window, so the click searches that decor view
        // rather than the activity.
        clickText(info.window!!.decorView, activity.getString(R.string.text_okay))
        idle()
        assertFalse(info.isShowing)

        clickText(activity, activity.getString(R.string.text_label_login_using_parent_account))
        idle()
        assertEquals(R.id.loginFragment, destination(activity))
    }
}
