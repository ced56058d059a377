/*
 * Robolectric and Compose tests for LoginActivity's sign-in form and its PIN page. openSignInForm
 * reaches the form from an unconfigured start. openPinPage seeds a configured child in the
 * preferences and the database, then starts the app through AppStart. Outcomes are read from the
 * showing dialog, from toasts, from the NavHostFragment's current destination and from the next
 * started activity. Some branches are reached by calling the AuthViewModel, UserLoadedAction or
 * ChildKeyCheckListener directly.
 */
package com.galbenia.child.login

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import auth.ui.AuthErrorCodes
import auth.ui.SDUserData
import auth.ui.SubscriptionStatus
import com.galbenia.child.AppStart
import com.galbenia.child.settings.SetupChildActivity
import com.google.android.gms.auth.api.identity.AccountChooserActivity
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.parentalcontrol.smartchild.web.R
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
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

/** Parent sign-in with the subscription gate, the child-key routing, the PIN page and forgot PIN. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * The rule is empty because the tests launch their own activities, and Compose nodes are found
     * in whatever is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val db get() = FirebaseDatabase.getInstance()

    @Before
    fun reset() {
        // Each test starts signed out, with an empty database, the subscription answer set to
        // false and no remembered dialog.
        db.getReference().removeValue()
        FirebaseAuth.getInstance().signOut()
        FirebaseFunctions.setSubscribedForTest(false)
        // Without this reset, getLatestDialog could return a dialog from an earlier test.
        ShadowDialog.reset()
    }

    /**
     * Pending main-looper tasks are run after each test so they do not spill into the next one.
     */
    @After
    fun drain() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Both the Android looper and the Compose clock are drained, since the screens mix Views and
     * Compose.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun host(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.login_fragment_container_view) as NavHostFragment

    /**
     * The primary navigation fragment of the NavHostFragment is the one currently shown.
     */
    private fun loginFragment(activity: Activity) = host(activity).childFragmentManager.primaryNavigationFragment as LoginFragment

    private fun destination(activity: Activity) = host(activity).navController.currentDestination?.id

    /**
     * Only a dialog that is still showing counts; after a button dismisses it this returns null,
     * and that is what the assertNull checks depend on.
     */
    private fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Both platform and AppCompat alert dialogs are handled, and any other dialog type is ignored.
     */
    private fun clickDialog(which: Int) {
        when (val d = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> d.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
        }
        idle()
    }

    /** An unconfigured device: LoginActivity opens the QR screen, whose parent-account button leads to the form. */
    private fun openSignInForm(): Pair<Activity, LoginFragment> {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        compose.onNodeWithText(app.getString(R.string.text_label_login_using_parent_account)).performClick()
        idle()
        return activity to loginFragment(activity)
    }

    /** The Google credential the sign-in screen hands to its view model (Google's own screen cannot run here). */
    private fun signIn(f: LoginFragment, uid: String) {
        // The uid is passed as the Google ID token, so each uid stands for its own parent.
        ViewModelProvider(f)[AuthViewModel::class.java].signInWithCredential(GoogleAuthProvider.getCredential(uid, null))
        idle()
    }

    @Test
    fun everyStatusButSubscribedStopsWithItsReason() {
        val (activity, f) = openSignInForm()
        // A uid with no userinfo email is reported as an account not found, and the user is signed
        // out again.
        signIn(f, "parent-stopped")
        assertEquals(app.getString(R.string.text_parent_account_not_found_msg), dialogMessage())
        assertNull(FirebaseAuth.getInstance().currentUser)
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        // Once the email exists the account is found, but with the subscription answer false the
        // result is the not-subscribed message.
        db.getReference("userinfo/parent-stopped/email").setValue("parent@example.com")
        signIn(f, "parent-stopped")
        assertEquals(app.getString(R.string.text_parent_not_subscribed_msg), dialogMessage())
        // The default is true, so a missing preference would fail this check instead of passing
        // it.
        assertEquals(false, prefs.getBoolean("parentSubscriptionStatus", true))
        assertNull(FirebaseAuth.getInstance().currentUser)
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        // Calling UserLoadedAction directly reaches the error branch and the trial-expired branch
        // without a backend.
        UserLoadedAction(f)(SDUserData(isSuccess = false, errorCode = AuthErrorCodes.SOME_ERROR))
        idle()
        assertEquals(app.getString(R.string.text_some_error_occured_message), dialogMessage())
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        UserLoadedAction(f)(SDUserData(isSuccess = true, subscriptionStatus = SubscriptionStatus.CARDLESS_TRIAL_EXPIRED))
        idle()
        assertEquals(app.getString(R.string.text_parent_trial_expired_msg), dialogMessage())
        // On the trial-expired dialog the negative button finishes the activity and starts nothing
        // else.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun subscribedParentGoesOnToTheChildKeyCheck() {
        // The email and the child record under local-parent, together with childId c1, let the
        // sign-in pass the subscription and child-key checks.
        db.getReference("userinfo/local-parent/email").setValue("parent@example.com")
        db.getReference("parents/local-parent/children/c1/name").setValue("Kim")
        prefs.edit().putString("childId", "c1").commit()
        FirebaseFunctions.setSubscribedForTest(true)
        val activity = openSignInForm().first as ComponentActivity
        compose.onNodeWithText(app.getString(R.string.google_signin_btn_text)).performClick()
        idle()
        // One Tap's account chooser (the stand-in's test account) answers; its result goes back to the form.
        val chooser = Robolectric.buildActivity(AccountChooserActivity::class.java, shadowOf(activity).nextStartedActivity).create().get()
        // The chooser's result code and intent are sent back under the request code the form
        // registered for its IntentSender.
        activity.activityResultRegistry.dispatchResult(shadowOf(activity).lastIntentSenderRequest.requestCode,
            shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idle()
        // The signed-in uid is stored as the parent id.
        assertEquals("local-parent", prefs.getString("parentId", null))
        assertEquals(SetupChildActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    private fun progress(f: LoginFragment) = f.requireView().findViewById<android.view.View>(R.id.login_progress).visibility

    @Test
    fun oneTapCancelledOrWithoutCredentialEndsTheSpinner() {
        val (activity, f) = openSignInForm()
        // Both a cancelled result and an OK result with an empty intent have to hide the spinner
        // again.
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            compose.onNodeWithText(app.getString(R.string.google_signin_btn_text)).performClick()
            idle()
            assertEquals(android.view.View.VISIBLE, progress(f))
            (activity as ComponentActivity).activityResultRegistry.dispatchResult(
                shadowOf(activity).lastIntentSenderRequest.requestCode, result, android.content.Intent())
            idle()
            assertEquals(android.view.View.GONE, progress(f))
        }
        // The last round, OK with no credential, is what shows the Google failure toast.
        assertEquals(app.getString(R.string.signin_with_google_fail_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun googleOrAppleSignInThatFailsSaysSoAndCanBeTriedAgain() {
        val (activity, f) = openSignInForm()
        // The classic Google screen needs its host; an answer without an account fails
        ViewModelProvider(f)[AuthViewModel::class.java].beginGoogleSignIn()
        idle()
        (activity as ComponentActivity).activityResultRegistry.dispatchResult(
            shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, android.content.Intent())
        idle()
        assertEquals(android.view.View.GONE, progress(f))
        assertEquals(app.getString(R.string.signin_with_google_fail_msg), ShadowToast.getTextOfLatestToast())

        // Apple's web flow cannot run here and fails
        compose.onNodeWithText(app.getString(R.string.apple_signin_btn_text)).performClick()
        idle()
        assertEquals(android.view.View.GONE, progress(f))
        assertEquals(app.getString(R.string.signin_with_apple_fail_msg), ShadowToast.getTextOfLatestToast())
        // A second press shows one more toast, which proves the Apple button can still be used
        // after a failure.
        val shown = ShadowToast.shownToastCount()
        compose.onNodeWithText(app.getString(R.string.apple_signin_btn_text)).performClick()
        idle()
        assertEquals(shown + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun emailSignInNeedsBothFieldsThenRunsTheSameChecks() {
        // The account is created and signed out again, so that only the form's own sign-in can
        // produce a user.
        val uid = FirebaseAuth.getInstance().signInWithCredential(EmailAuthProvider.getCredential("mum@example.com", "pw")).result.user!!.uid
        FirebaseAuth.getInstance().signOut()
        db.getReference("userinfo/$uid/email").setValue("mum@example.com")
        val (activity, f) = openSignInForm()
        f.requireView().findViewById<TextView>(R.id.email).text = "mum@example.com"
        // With the password still empty, pressing the button neither signs in nor shows a dialog.
        f.requireView().findViewById<android.view.View>(R.id.email_sign_in_button).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(dialogMessage())

        f.requireView().findViewById<TextView>(R.id.password).text = "secret"
        f.requireView().findViewById<android.view.View>(R.id.email_sign_in_button).performClick()
        idle()
        // The subscription answer is false from reset, so a valid email account stops at the
        // not-subscribed message.
        assertEquals(app.getString(R.string.text_parent_not_subscribed_msg), dialogMessage())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Okay keeps the form; a second try with the same account is answered again
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        f.requireView().findViewById<android.view.View>(R.id.email_sign_in_button).performClick()
        idle()
        assertEquals(app.getString(R.string.text_parent_not_subscribed_msg), dialogMessage())
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    /** A configured device: the app's start leads to the SOS page; "Parent login" shows the PIN page. */
    private fun openPinPage(installationIdOnRecord: String?): Activity {
        // This sets up a configured device whose installation is inst-A, with PIN 1234 both in the
        // preferences and on the child node.
        prefs.edit().putBoolean("childConfigureStatus", true).putString("parentId", "p1").putString("childId", "c1")
            .putString("childInstallationId", "inst-A").putString("authPin", "1234").commit()
        db.getReference("parents/p1/children/c1/authPin").setValue("1234")
        // Passing null writes no installationId to the record.
        installationIdOnRecord?.let { db.getReference("parents/p1/children/c1/installationId").setValue(it) }
        val activity = AppStart.launch()
        assertTrue(activity is LoginActivity)
        // On the SOS page, "Parent login" switches to the PIN page.
        activity.findViewById<android.view.View>(R.id.btn_parent_login).performClick()
        idle()
        return activity
    }

    private fun enterPin(pin: String) {
        // An empty PIN skips typing, so Done is pressed on whatever the field already holds.
        if (pin.isNotEmpty()) compose.onNode(hasSetTextAction()).performTextInput(pin)
        compose.onNodeWithText(app.getString(R.string.text_label_done)).performClick()
        idle()
    }

    @Test
    fun rightPinOnThisDeviceOpensTheDashboard() {
        // A matching installation id lets the right PIN go straight to the dashboard.
        val activity = openPinPage("inst-A")
        enterPin("1234")
        assertEquals(R.id.childOverviewFragment, destination(activity))
    }

    @Test
    fun emptyOrWrongPinShowsIncorrect() {
        val activity = openPinPage("inst-A")
        enterPin("")
        compose.onNodeWithText(app.getString(R.string.pin_unlock_incorrect_msg)).assertExists()
        enterPin("9999")
        compose.onNodeWithText(app.getString(R.string.pin_unlock_incorrect_msg)).assertExists()
        // A wrong PIN keeps the login destination and shows no dialog.
        assertEquals(R.id.loginFragment, destination(activity))
        assertNull(dialogMessage())
    }

    @Test
    fun childSetUpOnAnotherDeviceAsksBeforeSettingUpAgain() {
        // inst-B differs from the device's inst-A, so the right PIN leads to the
        // already-configured question instead of the dashboard.
        val activity = openPinPage("inst-B")
        enterPin("1234")
        assertEquals(app.getString(R.string.text_child_already_configured), dialogMessage())
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(R.id.loginFragment, destination(activity))

        // Pressing Done again without new input brings the question back, and the positive answer
        // then starts SetupChildActivity.
        enterPin("")
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(SetupChildActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun missingChildRecordOrDatabaseErrorShowsItsAlert() {
        val activity = openPinPage(null)
        // Removing the whole child node after the page opens makes the child-key check find no
        // record.
        db.getReference("parents/p1/children/c1").removeValue()
        enterPin("1234")
        assertEquals(app.getString(R.string.text_invalid_child_key), dialogMessage())
        clickDialog(DialogInterface.BUTTON_NEGATIVE)

        val f = loginFragment(activity)
        // The listener is built directly with empty refs and given an error result that is not
        // committed and has no snapshot, in order to reach its database-error branch.
        ChildKeyCheckListener(Ref.ObjectRef(), Ref.ObjectRef(), f, "inst-A")
            .onComplete(DatabaseError.fromException(IllegalStateException("denied")), false, null)
        idle()
        assertEquals(app.getString(R.string.text_some_error_occured_message), dialogMessage())
    }

    @Test
    fun forgotPinSendsThePinToTheParent() {
        openPinPage("inst-A")
        compose.onNodeWithText(app.getString(R.string.pin_unlock_forgot_pin_text)).performClick()
        idle()
        assertEquals(app.getString(R.string.forgot_pin_confirmation_dialog_msg), dialogMessage())
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.pin_unlock_forgot_pin_action_success_msg), ShadowToast.getTextOfLatestToast())
        // The forgot-PIN request is stored as one notification that carries the PIN in its
        // message, sendEmail true and the child id.
        val sent = db.getReference("parents/p1/notifications").get().result.children.single()
        assertEquals(app.getString(R.string.forgot_pin_email_message, "1234"), sent.child("message").value)
        assertEquals(true, sent.child("sendEmail").value)
        assertEquals("c1", sent.child("childId").value)
    }
}
