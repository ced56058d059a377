/*
 * Covers WelcomeActivity's two entry paths: the onboarding chosen by radio buttons, and an install
 * link carrying a sign-in token and child key. setUp signs out of FirebaseAuth and tearDown clears
 * the Firebase instances, so sign-ins never cross tests. open starts the activity with the given
 * data URI and idles the main looper. The link tests then check the signed-in uid, the parentId
 * and parentEmailId preferences, and which activity was started next. A device with
 * childConfigureStatus set must go to login without reading the link at all.
 */
package com.galbenia.child.welcome

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.RadioButton
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galbenia.child.AppStart
import com.galbenia.child.ParentAccountCreateInstructionsFragment
import com.galbenia.child.ParentInstructionFragment
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SetupChildActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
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

/** Welcome onboarding and sign-in from an install link (WelcomeActivity). */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() = FirebaseAuth.getInstance().signOut()

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(data: Uri?): WelcomeActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WelcomeActivity::class.java).setData(data)
        // The idle lets the link handling and any started activity run before the test inspects
        // the result.
        return Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get().also { idle() }
    }

    /** An install link as the parent app makes it: the deep link with token and key inside "link". */
    private fun installLink(deepLink: String) = Uri.parse("https://smartchild.page.link/")
        .buildUpon().appendQueryParameter("link", deepLink).build()

    /**
     * Builds a three-part dot-separated token. The header and payload are base64url without
     * padding or line breaks, and the third part is the literal sig, so the token is unsigned. The
     * payload's uid and email are what the tests expect to find afterwards.
     */
    private fun customToken(uid: String, email: String): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return part("{\"alg\":\"RS256\"}") + "." + part("{\"uid\":\"$uid\",\"email\":\"$email\"}") + ".sig"
    }

    @Test
    fun childDeviceGoesOnToLogin() {
        val activity = AppStart.launch() as WelcomeActivity
        activity.findViewById<RadioButton>(R.id.rb_welcome_fragment_child).performClick()
        idle()
        activity.findViewById<Button>(R.id.btn_child_confirm_continue).performClick()
        idle()
        activity.findViewById<Button>(R.id.contact_us_email).performClick()
        // nextStartedActivity removes the entry it returns, so each assertion checks the activity
        // started by the click just before it.
        assertEquals(Uri.parse("mailto:support@example.com"), shadowOf(activity).nextStartedActivity.data)
        activity.findViewById<Button>(R.id.contact_us_whatsapp).performClick()
        assertEquals(Uri.parse("https://wa.me/15555550100"), shadowOf(activity).nextStartedActivity.data)
        activity.findViewById<Button>(R.id.btn_confirm_parent_account_yes).performClick()
        idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun parentDeviceShowsParentInstructionsAndBack() {
        val activity = AppStart.launch() as WelcomeActivity
        activity.findViewById<RadioButton>(R.id.rb_welcome_fragment_parent).performClick()
        idle()
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentById(R.id.welcome_fragment_bottom_layout) is ParentInstructionFragment)
        assertTrue(AppStart.visibleTexts(activity).any { it.startsWith("This app is for the child's device") })

        activity.findViewById<Button>(R.id.btn_welcome_fragment_open).performClick()
        idle()
        assertTrue(fm.findFragmentById(R.id.welcome_content) is ParentAccountCreateInstructionsFragment)
        activity.findViewById<Button>(R.id.btn_create_parent_account_instruction_back).performClick()
        idle()
        assertTrue(fm.findFragmentById(R.id.welcome_content) is WelcomeFragment)
        // Going back restores WelcomeFragment, and null shows that no activity was started along
        // the way.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun installLinkSignsInAndOpensChildSetup() {
        val token = customToken("parent-1", "parent@example.com")
        // The token and key are query parameters of the inner deep link.
        val activity = open(installLink(Uri.parse("https://smartchild.example/link").buildUpon()
            .appendQueryParameter("token", token).appendQueryParameter("key", "child-1").build().toString()))

        assertEquals("parent-1", FirebaseAuth.getInstance().currentUser?.uid)
        assertEquals("parent-1", prefs.getString("parentId", null))
        assertEquals("parent@example.com", prefs.getString("parentEmailId", null))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SetupChildActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("from_deep_link", false))
        assertEquals("child-1", next.getStringExtra("child_key"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linkWithKeyButNoTokenFailsSignInAndGoesToLogin() {
        val activity = open(installLink("https://smartchild.example/link?key=child-1"))

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(prefs.contains("parentId"))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun noLinkOrLinkWithoutParametersShowsWelcome() {
        // Both a missing URI and a link without token or key must show the welcome screen. Each
        // pass opens a new activity.
        for (data in listOf(null, installLink("https://smartchild.example/link"))) {
            val activity = open(data)
            assertNull(shadowOf(activity).nextStartedActivity)
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.welcome_content) is WelcomeFragment)
        }
    }

    @Test
    fun configuredDeviceGoesToLoginWithoutReadingTheLink() {
        // The flag is committed before the activity opens. The link then goes unread although it
        // carries a token and a key, and no one is signed in.
        prefs.edit().putBoolean("childConfigureStatus", true).commit()
        val activity = open(installLink("https://smartchild.example/link?token=t&key=child-1"))

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
