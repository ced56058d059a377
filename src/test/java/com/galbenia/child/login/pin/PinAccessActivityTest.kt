/*
 * Robolectric and Compose tests for PIN handling: setting a new PIN from Settings, logging in with
 * a PIN in PinAccessActivity, forgot PIN, and the unlock screen that AppBlockerActivity shows for
 * restricted Settings. reset clears the preferences down to the parent and child ids, so authPin
 * exists only where a test writes it. Input goes through type, which appends digits to the only
 * text field, and results are read from preferences, the database, toasts, dialogs and started
 * activities.
 */
package com.galbenia.child.login.pin

import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.AppConstants
import com.galbenia.child.apps.AppBlockerActivity
import com.galbenia.child.settings.SettingsActivity
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Setting a PIN and the PIN login of PinAccessActivity; the unlock PinAuthScreen of the blocking screen. */
@RunWith(RobolectricTestRunner::class)
class PinAccessActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun reset() {
        FirebaseDatabase.getInstance().getReference().removeValue()
        // authPin is left unset here; each test writes its own PIN.
        prefs.edit().clear().putString("parentId", "p1").putString("childId", "c1").commit()
    }

    @After
    fun drain() = shadowOf(Looper.getMainLooper()).idle()

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /**
     * performTextInput appends to the field, so tests clear it before typing a second PIN.
     */
    private fun type(pin: String) {
        compose.onNode(hasSetTextAction()).performTextInput(pin)
        idle()
    }

    @Test
    fun settingsChangePinOpensSetupModeWhichSavesThePinToTheChildNodeAndFinishes() {
        // the PIN details page names the way this test takes
        val note = app.getString(R.string.pin_details_text_3)
        // The note is used as the assertion message, so a failure prints the actual text.
        assertTrue(note, note.contains(app.getString(R.string.btn_parent_login_text)) && note.contains(app.getString(R.string.settings_change_pin)))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).create().get()
        // The first toolbar item must be Change PIN, and performIdentifierAction triggers it the
        // way a tap would.
        settings.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.getItem(0).let {
            assertEquals(app.getString(R.string.settings_change_pin), it.title)
            settings.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(it.itemId, 0)
        }
        // The recorded intent is reused to launch PinAccessActivity in its set-PIN mode.
        val intent = shadowOf(settings).nextStartedActivity
        val activity = Robolectric.buildActivity(PinAccessActivity::class.java, intent).setup().get()
        idle()
        compose.onNodeWithText(app.getString(R.string.enter_to_set_new_pin_text)).assertExists()
        type("2468")
        compose.onNodeWithText(app.getString(R.string.pin_save_btn_text)).performClick()
        // Three seconds of looper time let the delayed steps after saving run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idle()
        // The new PIN has to be saved in both places: on the child node and in the preferences.
        assertEquals("2468", FirebaseDatabase.getInstance().getReference("parents/p1/children/c1/authPin").get().result.value)
        assertEquals("2468", prefs.getString("authPin", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginModeOpensSettingsOnlyForTheRightPin() {
        prefs.edit().putString("authPin", "1234").commit()
        // Without intent extras the activity opens in login mode.
        val activity = Robolectric.buildActivity(PinAccessActivity::class.java).setup().get()
        idle()
        compose.onNodeWithText(app.getString(R.string.enter_pin_to_login_text)).assertExists()
        // In login mode a four-digit entry is checked as soon as it is typed, without Done: 1111
        // shows the incorrect message at once.
        type("1111")
        compose.onNodeWithText(app.getString(R.string.pin_unlock_incorrect_msg)).assertExists()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // Clearing the field first stops 1234 from being appended to 1111.
        compose.onNode(hasSetTextAction()).performTextClearance()
        type("1234")
        // The right PIN opens SettingsActivity and finishes this screen.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forgotPinAsksFirstThenMailsThePinAndSaysSo() {
        prefs.edit().putString("authPin", "1234").commit()
        FirebaseDatabase.getInstance().getReference("parents/p1/children/c1/authPin").setValue("1234")
        Robolectric.buildActivity(PinAccessActivity::class.java).setup()
        idle()
        compose.onNodeWithText(app.getString(R.string.pin_unlock_forgot_pin_text)).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(app.getString(R.string.forgot_pin_confirmation_dialog_msg), shadowOf(dialog).message)
        // Nothing is sent before the parent confirms the dialog.
        assertFalse(FirebaseDatabase.getInstance().getReference("parents/p1/notifications").get().result.exists())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.pin_unlock_forgot_pin_action_success_msg), ShadowToast.getTextOfLatestToast())
        val sent = FirebaseDatabase.getInstance().getReference("parents/p1/notifications").get().result.children.single()
        assertEquals(app.getString(R.string.forgot_pin_email_message, "1234"), sent.child("message").value)
    }

    @Test
    fun unlockScreenGoesOnForTheRightPinAndShowsIncorrectOtherwise() {
        prefs.edit().putString("authPin", "1234").commit()
        val settings = "com.android.settings"
        // Settings is installed with an icon so that the blocking screen has an app to show.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = settings
            applicationInfo = ApplicationInfo().apply { packageName = settings }
        })
        shadowOf(app.packageManager).setApplicationIcon(settings, ColorDrawable())
        // The two extras mark Settings as restricted and name it as the blocked package.
        val intent = Intent(app, AppBlockerActivity::class.java).putExtra(AppConstants.extraSettingsRestricted, true)
            .putExtra(AppConstants.extraAppPackageName, settings)
        val activity = Robolectric.buildActivity(AppBlockerActivity::class.java, intent).setup().get()
        idle()
        val done = compose.onNodeWithText(app.getString(R.string.text_label_done))
        // Done on an empty field shows no message.
        done.performClick()
        idle()
        compose.onNodeWithText(app.getString(R.string.pin_unlock_incorrect_msg)).assertDoesNotExist()
        // Unlike login mode, a wrong PIN here is only judged when Done is pressed.
        type("5678")
        done.performClick()
        idle()
        compose.onNodeWithText(app.getString(R.string.pin_unlock_incorrect_msg)).assertExists()
        assertFalse(activity.isFinishing)
        compose.onNode(hasSetTextAction()).performTextClearance()
        // The right PIN finishes the blocking screen as soon as it is typed, without Done.
        type("1234")
        assertTrue(activity.isFinishing)
    }
}
