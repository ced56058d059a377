/*
 * Drives login across a ViewFlipper that holds the account form, the PIN entry and the SOS page.
 * AuthScreen and PinLoginScreen report through small action objects, which call the companion
 * functions to reach the private steps. A signed-in parent goes through handleSubscriptionStatus,
 * which stores the parent id and e-mail before checkChildKey builds its path from them, so that
 * order must hold. A verified PIN goes straight to checkChildKey with whatever parent id is
 * already stored. A rejected subscription ends in a dialog and a Firebase sign-out.
 */
package com.galbenia.child.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import app.auth.AuthState
import app.binding.FragmentLoginBinding
import app.di2.DatabasePaths
import app.di2.getChildConfigureStatus
import app.di2.getChildId
import app.di2.getChildInstallationId
import app.di2.getParentId
import app.di2.setParentEmailId
import app.di2.setParentId
import auth.ui.SubscriptionStatus
import auth.ui.SDUserData as UserData
import com.galbenia.child.login.pin.PinAuthViewModel
import com.galbenia.child.login.pin.PinLoginScreen
import com.galbenia.child.model.Child
import com.galbenia.child.settings.SetupChildActivity
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref

/**
 * The login screen. A configured device shows the SOS trigger with a parent-login button that
 * leads to the PIN; otherwise the parent signs in with the account form and the subscription is
 * checked before the child record is.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Default preferences, assigned in onViewCreated. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Assigned in onCreateView; every handler reaches its views through it.
     */
    private lateinit var binding: FragmentLoginBinding

    private val pinAuthViewModel: PinAuthViewModel by viewModels()

    private val authViewModel: AuthViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // TextView shows a null versionName as empty text.
        binding.appVersion.text = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        // Each action object holds this fragment and calls back into it through the companion
        // functions.
        binding.loginForm.composeView.setContent {
            AuthScreen(
                onLoading = LoadingStateAction(this),
                onSignedInUser = UserLoadedAction(this),
                onError = ErrorToastAction(this),
                onQrCodeClick = NavigateToQrCodeAction(this)
            )
        }
        binding.pinLoginComposeView.setContent {
            PinLoginScreen(
                titleRes = getString(R.string.enter_pin_to_login_text),
                onPinVerified = PinVerifiedAction(this),
                onForgotPin = ForgotPinDialogAction(binding.pinLoginComposeView, this)
            )
        }
        // E-mail sign-in takes the Google path's credential sign-in; an empty field starts none.
        binding.loginForm.emailSignInButton.setOnClickListener {
            val email = binding.loginForm.email.text.toString().trim()
            val password = binding.loginForm.password.text.toString()
            // Both fields must be non-empty. Only the e-mail is trimmed, so spaces in the password
            // count.
            if (email.isNotEmpty() && password.isNotEmpty()) {
                setLoading(true)
                authViewModel.signInWithCredential(EmailAuthProvider.getCredential(email, password))
            }
        }
        // Only flips to the PIN page; nothing is checked until the PIN is verified.
        binding.sosAlertLayout.btnParentLogin.setOnClickListener { showPage(binding.pinLoginComposeView) }
        binding.sosAlertLayout.btnSosTrigger.setOnClickListener { findNavController().navigate(R.id.action_loginFragment_to_sosFragment2) }
        // Each view creation resets the spinner and picks the start page from the stored configure
        // flag, not from the page shown before.
        setLoading(false)
        showPage(if (getChildConfigureStatus(sharedPreferences)) binding.sosAlertLayout.root else binding.loginForm.root)
    }

    private fun showPage(page: View) {
        // indexOfChild gives -1 for a view that is not a direct child of the flipper, and
        // ViewAnimator wraps -1 to the last child. Only the three page views belong here.
        binding.loginViewFlipper.displayedChild = binding.loginViewFlipper.indexOfChild(page)
    }

    private fun setLoading(loading: Boolean) {
        binding.loginForm.loginProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Only a subscribed parent or one in the cardless trial gets past this point; every other
     * status ends the sign-in with a message saying why.
     */
    private fun handleSubscriptionStatus(user: UserData) {
        // A status not listed here falls to the else branch. There, isSuccess separates a lookup
        // that found no account from one that failed.
        when (user.subscriptionStatus) {
            SubscriptionStatus.SUBSCRIBED, SubscriptionStatus.CARDLESS_FREE_TRIAL -> {
                // A null userId is stored as an empty string.
                setParentId(sharedPreferences, user.userId ?: "")
                // The e-mail comes from the current Firebase user and may be null.
                setParentEmailId(sharedPreferences, FirebaseAuth.getInstance().currentUser?.email)
                checkChildKey()
            }
            SubscriptionStatus.NOT_SUBSCRIBED -> showSubscriptionMessage(R.string.text_parent_not_subscribed_msg)
            SubscriptionStatus.CARDLESS_TRIAL_EXPIRED -> showSubscriptionMessage(R.string.text_parent_trial_expired_msg)
            else -> showSubscriptionMessage(if (user.isSuccess) R.string.text_parent_account_not_found_msg else R.string.text_some_error_occured_message)
        }
    }

    private fun showSubscriptionMessage(messageRes: Int) {
        // The spinner is turned off and Firebase is signed out before the dialog appears, so the
        // parent ends up signed out whichever button is pressed.
        setLoading(false)
        FirebaseAuth.getInstance().signOut()
        // The answer is taken: back to the idle state, so the same answer to a new try is handled again.
        AuthViewModel.updateSignInState(authViewModel, AuthState.AuthSuccess(null))
        // AlertDialog closes itself on either button. The negative handler also invokes
        // FinishActivityAction with this fragment and the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_text_alert)
            .setMessage(messageRes)
            .setPositiveButton(R.string.text_okay) { dialog, _ -> DismissDialogAction(dialog) }
            .setNegativeButton(R.string.text_close) { dialog, _ -> FinishActivityAction(this)(dialog) }
            .show()
    }

    /**
     * Reads the child record of this device's key in a transaction; ChildKeyCheckListener routes
     * to the dashboard, to child setup or to an alert.
     */
    private fun checkChildKey() {
        // The spinner shows while the transaction runs.
        setLoading(true)
        // For parent id p1 and child id c1 the reference is
        // CHILD_NODE_PARENTS/p1/CHILD_NODE_CHILDREN/c1, so both ids must already be in
        // SharedPreferences. Two empty Ref.ObjectRef holders go to the listener together with this
        // device's installation id.
        FirebaseDatabase.getInstance()
            .getReference(DatabasePaths.CHILD_NODE_PARENTS + "/" + getParentId(sharedPreferences) + "/" +
                    DatabasePaths.CHILD_NODE_CHILDREN + "/" + getChildId(sharedPreferences))
            .runTransaction(ChildKeyCheckListener(Ref.ObjectRef<Child>(), Ref.ObjectRef<String?>(), this,
                sharedPreferences.getChildInstallationId()))
    }

    /**
     * After the forgot-PIN confirmation the PIN goes to the parent by e-mail, and the screen
     * returns to the SOS page.
     */
    private fun sendForgotPin() {
        // The toast is shown as soon as the call returns, whatever the request's outcome.
        pinAuthViewModel.sendForgotPinEmail()
        Toast.makeText(activity, R.string.pin_unlock_forgot_pin_action_success_msg, Toast.LENGTH_SHORT).show()
        showPage(binding.sosAlertLayout.root)
    }

    private fun openSetupChild() {
        // Setup runs in its own activity and this one finishes, so back does not return to the
        // login screen.
        startActivity(Intent(activity, SetupChildActivity::class.java))
        activity?.finish()
    }

    private fun openDashboard() {
        // Uses a navigation action defined on the login destination, so it only works while that
        // destination is current; otherwise navigate throws IllegalArgumentException.
        findNavController().navigate(R.id.action_loginFragment_to_childOverviewFragment)
    }

    /**
     * Lets the action classes in this package reach the private steps; each function forwards to
     * the fragment passed in.
     */
    companion object {
        fun setLoadingStatic(fragment: LoginFragment, loading: Boolean) = fragment.setLoading(loading)
        fun openSetupChild(fragment: LoginFragment) = fragment.openSetupChild()
        fun openDashboard(fragment: LoginFragment) = fragment.openDashboard()
        fun sendForgotPinStatic(fragment: LoginFragment) = fragment.sendForgotPin()
        fun checkChildKeyStatic(fragment: LoginFragment) = fragment.checkChildKey()
        fun handleSubscriptionStatusStatic(fragment: LoginFragment, user: UserData) = fragment.handleSubscriptionStatus(user)
    }
}
