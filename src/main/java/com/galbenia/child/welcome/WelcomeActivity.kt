/*
 * Decides the child device's first screen on launch. If the device is not yet configured, it shows
 * a progress view and reads any pending dynamic link. A link with a token or key signs in to
 * Firebase with a custom token, saves the parent's email and id to shared preferences, and opens
 * SetupChildActivity. Otherwise navigateNext sends a configured device to login and an
 * unconfigured one to the welcome fragment. The fragment callbacks then swap screens in
 * welcomeContent, and onCreate must set binding, auth and sharedPreferences before any of this
 * runs.
 */
package com.galbenia.child.welcome

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.binding.WelcomeBinding
import app.deeplinks.dynamicLinks
import app.di2.AppConstants
import app.di2.getChildConfigureStatus
import app.di2.setParentEmailId
import app.di2.setParentId
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galbenia.child.ChildDeviceConfirmationFragment
import com.galbenia.child.ConfirmParentAccountFragment
import com.galbenia.child.ParentAccountCreateInstructionsFragment
import com.galbenia.child.ParentInstructionFragment
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SetupChildActivity

/**
 * WelcomeFragment throws in onAttach when its host lacks its listener interface, so this activity
 * must keep implementing each hosted fragment's listener.
 */
class WelcomeActivity : AppCompatActivity(), WelcomeFragment.OnFragmentInteractionListener,
    ParentInstructionFragment.OnFragmentInteractionListener, ConfirmParentAccountFragment.OnFragmentInteractionListener,
    ParentAccountCreateInstructionsFragment.OnFragmentInteractionListener,
    ChildDeviceConfirmationFragment.OnFragmentInteractionListener {

    /**
     * Set in onCreate and read by navigateNext and signInWithToken; it holds the configure status
     * and the saved parent id and email.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var binding: WelcomeBinding
    private lateinit var auth: FirebaseAuth

    /**
     * finish() takes the welcome screen off the back stack, so Back from login does not return
     * here.
     */
    private fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showWelcomeFragment() {
        // Not added to the back stack because it is the base screen; Back from here leaves the
        // activity.
        val welcomeFragment = WelcomeFragment.newInstance("", "")
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(binding.welcomeContent.id, welcomeFragment).commit()
    }

    private fun signInWithToken(token: String, childKey: String) {
        // Both branches start a new activity, and the spinner is hidden afterwards in either case.
        auth.signInWithCustomToken(token).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val user = auth.currentUser
                // If currentUser is null after a successful sign-in, the parent id is stored as an
                // empty string and passed on as "".
                val parentId = user?.uid ?: ""
                setParentEmailId(sharedPreferences, user?.email)
                setParentId(sharedPreferences, parentId)
                // childKey is the link's "key" parameter; it becomes the child key extra.
                goToSetupChild(childKey, parentId)
            } else {
                goToLogin()
            }
            setLoading(false)
        }
    }

    // Signs in with the token and key carried by the dynamic link, if there are any
    private fun handleDeepLink() {
        // Binding the listeners to this activity ties the callbacks to its lifecycle.
        Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(this) { pendingDynamicLinkData ->
            try {
                val deepLink = pendingDynamicLinkData?.link
                pendingDynamicLinkData?.let {
                    // clearQuery drops the token and key from the printed URL, so only the scheme,
                    // host and path appear.
                    System.out.println("## deeplink url = ${deepLink?.buildUpon()?.clearQuery()?.build()}")
                }
                val token = deepLink?.getQueryParameter("token") ?: ""
                val key = deepLink?.getQueryParameter("key") ?: ""
                // Sign-in starts when either value is non-blank; for example, a link with only
                // key=abc calls signInWithToken("", "abc").
                if (pendingDynamicLinkData == null || (token.isBlank() && key.isBlank())) {
                    setLoading(false)
                    navigateNext()
                } else {
                    signInWithToken(token, key)
                }
            } catch (e: Exception) {
                setLoading(false)
                navigateNext()

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }.addOnFailureListener(this) {
            setLoading(false)
            navigateNext()

        }

    }

    private fun goToSetupChild(childKey: String, parentId: String) {
        val intent = Intent(this, SetupChildActivity::class.java)
        // Tells SetupChildActivity it was opened from a deep link and which child key to use.
        intent.putExtra(AppConstants.fromDeepLinkExtra(), true)
        intent.putExtra(AppConstants.childKeyExtra(), childKey)
        startActivity(intent)
        finish()
    }

    private fun navigateNext() {
        // A true status means setup is done, so the user goes to login; false shows the welcome
        // fragment.
        if (getChildConfigureStatus(sharedPreferences)) {
            goToLogin()
        } else {
            showWelcomeFragment()
        }
    }

    private fun showConfirmParentAccount() {
        val confirmParentAccount = ConfirmParentAccountFragment.newInstance("", "")
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Added to the back stack, so popBackStack returns to the screen it replaced.
        ft.replace(binding.welcomeContent.id, confirmParentAccount)
            .addToBackStack(null)
            .commit()
    }


    private fun showParentAccountInstructions() {
        val parentAccountCreateInstructionsFragment = ParentAccountCreateInstructionsFragment.newInstance("", "")
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(binding.welcomeContent.id, parentAccountCreateInstructionsFragment)
            .addToBackStack(null)
            .commit()
    }


    /**
     * Called by the hosted fragments to undo the last transaction added to the back stack.
     */
    override fun popBackStack() {
        val fm = supportFragmentManager
        fm.popBackStack()
    }

    override fun onConfirmParentAccountRequested() {
        showConfirmParentAccount()
    }

    override fun onLoginRequested() {
        goToLogin()
    }

    override fun onParentAccountInstructionsRequested() {
        showParentAccountInstructions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = Firebase.auth
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@WelcomeActivity)
        // Only unconfigured devices look for a dynamic link; configured ones go straight to login
        // through navigateNext.
        if (!getChildConfigureStatus(sharedPreferences)) {
            setLoading(true)
            handleDeepLink()
        } else {
            setLoading(false)
            navigateNext()
        }
    }
}
