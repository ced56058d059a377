/*
 * Runs SetupChildActivity against the test Firebase instance, with profiles written under the
 * parent's children node before the activity opens. The activity lists the profiles in a spinner
 * and steps a ViewFlipper through three pages: page 0 picks a profile, page 1 confirms it, and
 * page 2 shows its PIN. Finishing writes the device's details to preferences and to the chosen
 * child's node, then starts SetupWizardActivity. setUp recreates what linking leaves behind, and
 * tearDown drops the Firebase instances so the next test gets new ones.
 */
package com.galbenia.child.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.TrackingManager
import com.galbenia.child.AppStart
import com.galbenia.child.clickText
import com.galbenia.child.settings.setupwizard.SetupWizardActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Choosing, verifying and registering the child profile (SetupChildActivity), as linking opens it. */
@RunWith(RobolectricTestRunner::class)
class SetupChildActivityTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
    private val db = FirebaseDatabase.getInstance()
    /**
     * The same parent id that setUp signs in with and stores, so the activity reads and writes
     * under this node.
     */
    private val children = db.getReference("parents/parent-1/children")

    @Before
    fun setUp() {
        // Clears the database so profiles written by an earlier test do not show up in the
        // spinner.
        db.getReference().removeValue()
        // The app keeps TrackingManager for the process; a new test has a new application and preferences.
        TrackingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // What linking leaves behind: the parent signed in, its id stored.
        FirebaseAuth.getInstance().signInWithCustomToken("parent-1")
        // commit() stores the id synchronously, before the activity reads it.
        prefs.edit().putString("parentId", "parent-1").commit()
    }

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes a whole profile node whose key field repeats the node key, followed by any extra
     * fields. setValue replaces everything already at that key.
     */
    private fun addChild(key: String, vararg fields: Pair<String, Any>) =
        children.child(key).setValue(mapOf("key" to key, *fields))

    /**
     * The default extras open setup mode for child-1; a test passes its own lambda to open edit
     * mode or an unknown key instead.
     */
    private fun open(extras: Intent.() -> Unit = { putExtra("setup_child", true).putExtra("child_key", "child-1") }): SetupChildActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SetupChildActivity::class.java).apply(extras)
        return Robolectric.buildActivity(SetupChildActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun SetupChildActivity.click(id: Int) = findViewById<Button>(id).performClick().also { idle() }

    /** Picks the profile at [position] and goes on to its verification page. */
    private fun choose(activity: SetupChildActivity, position: Int) {
        // The selection is made and the looper idled first, so the spinner's listener has run
        // before submit reads the choice.
        activity.findViewById<Spinner>(R.id.spinner_choose_child_profile).setSelection(position)
        idle()
        activity.click(R.id.btn_submit_child_key)
    }

    /**
     * Index of the page the ViewFlipper shows: 0 for choosing, 1 for confirming, 2 for the PIN.
     */
    private fun page(activity: SetupChildActivity) = activity.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild

    private fun message(activity: SetupChildActivity) = activity.findViewById<TextView>(R.id.text_child_reassign_message).text.toString()

    @Test
    fun chosenProfileIsVerifiedAndDeviceRegistered() {
        addChild("child-1", "name" to "Leo", "gender" to "Male", "authPin" to "1357")
        addChild("child-2", "name" to "Mia", "gender" to "Female", "authPin" to "4821")
        val activity = open()
        // Both written profiles are listed.
        assertEquals(2, activity.findViewById<Spinner>(R.id.spinner_choose_child_profile).adapter.count)

        // Position 1 is the second profile, child-2, as the stored childId shows later.
        choose(activity, 1)
        assertEquals(1, page(activity))
        assertEquals("Mia", activity.findViewById<TextView>(R.id.text_setup_child_name).text.toString())
        // A profile with no installationId gets the plain confirmation message, not the one about
        // another device.
        assertEquals(activity.getString(R.string.alert_setup_confirmation_msg, "Mia"), message(activity))
        activity.click(R.id.btn_positive_reassign_child)
        assertEquals(2, page(activity))
        // The PIN page shows the chosen profile's authPin somewhere on screen.
        assertTrue(AppStart.visibleTexts(activity).any { "4821" in it })

        clickText(activity, activity.getString(R.string.text_label_done))
        idle()

        assertEquals("child-2", prefs.getString("childId", null))
        // A new installation id is generated; the node check below proves the same id was written
        // to the database.
        val installationId = prefs.getString("childInstallationId", "")!!
        assertTrue(installationId.isNotEmpty())
        assertEquals("Mia", prefs.getString("childName", null))
        assertEquals("4821", prefs.getString("authPin", null))
        assertTrue(prefs.getBoolean("childConfigureStatus", false))
        assertTrue(prefs.getBoolean("pinSetupCompleted", false))
        // The default of true means this passes only if false was stored: tracking is not started
        // yet.
        assertFalse(prefs.getBoolean("trackingInitiatedStatus", true))
        val node = children.child("child-2").get().result
        assertEquals(installationId, node.child("installationId").value)
        assertEquals("android", node.child("platform").value)
        assertEquals("4821", node.child("authPin").value)
        // Registration writes device info and initial feature statuses, with location off and
        // blocked apps on.
        assertTrue(node.child("deviceInfo").hasChildren())
        assertEquals(false, node.child("status/locationStatus").value)
        assertEquals(true, node.child("status/blockedAppsStatus").value)
        assertEquals(SetupWizardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun profileInstalledElsewhereAsksWhatToClear() {
        // Yes clears all the old device collected; No only its screen time.
        val profile = listOf("authPin", "gender", "installationId", "key", "model", "name")
        // Runs twice, once per answer. addChild rewrites the whole node, so the second pass starts
        // again from full data.
        for ((button, left) in listOf(DialogInterface.BUTTON_POSITIVE to profile,
                                      DialogInterface.BUTTON_NEGATIVE to (profile + "apps").sorted())) {
            // The installationId and model mark the profile as installed on another device; the
            // model appears in the message.
            addChild("child-2", "name" to "Leo", "gender" to "Male", "authPin" to "1357", "installationId" to "old-device",
                "model" to "Pixel 4", "apps" to mapOf("com-game" to mapOf("blockStatus" to true)), "screenTimeUsage" to mapOf("today" to 5))
            val activity = open()
            choose(activity, 0)
            assertEquals(activity.getString(R.string.text_alert_already_installed_child_account, "Leo", "Pixel 4"), message(activity))

            activity.click(R.id.btn_positive_reassign_child)
            // This dialog is the framework's android.app.AlertDialog, so ShadowAlertDialog finds
            // it rather than ShadowDialog.
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(activity.getString(R.string.alert_dialog_child_reassign_clear_data_msg), shadowOf(dialog).message)
            dialog.getButton(button).performClick()
            idle()

            // Either answer goes on to the PIN page.
            assertEquals(2, page(activity))
            // Compares the sorted child keys of the node, so the order in which the database
            // returns them does not matter.
            assertEquals(left, children.child("child-2").get().result.children.mapNotNull { it.key }.sorted())
        }
    }

    @Test
    fun noProfilesShowsMessageAndBackCloses() {
        // No profiles are written, so the spinner has nothing to list.
        val activity = open()
        assertEquals(activity.getString(R.string.text_child_setup_no_profiles_found),
            activity.findViewById<TextView>(R.id.textview_choose_child_profile).text.toString())
        assertEquals(View.GONE, activity.findViewById<Spinner>(R.id.spinner_choose_child_profile).visibility)
        // With no profiles, the submit button closes the activity instead of moving on.
        activity.click(R.id.btn_submit_child_key)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownKeyInEditModeShowsInvalidKey() {
        addChild("child-1", "name" to "Mia")
        // In edit mode, a key with no matching node shows an invalid-key dialog, keeps the first
        // page and stores no childId.
        val activity = open { putExtra("edit_mode", true).putExtra("child_key", "no-such-child") }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.alert_message_invalid_key), shadowOf(dialog).message)
        assertEquals(0, page(activity))
        assertNull(prefs.getString("childId", null))
    }
}
