/*
 * Runs an OAuth provider sign-in from a composable, driven by the view model's appleSignInState.
 * While that state is loading, it reuses FirebaseAuth's pending result if there is one and
 * otherwise starts an Activity-based sign-in. A successful result's credential goes to
 * model.signInWithAppleCredential on a coroutine scope remembered by the composition. A failed
 * pending result falls back to the Activity flow, and a failed Activity flow sets the model's
 * state to failure. The success and failure states clear progress and call the matching callback.
 */
package app.auth2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.di2.findActivity
import auth.ui.SDUserData as UserData
import app.auth.AuthState
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.galbenia.child.login.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun handleAppleSignIn(
    model: AuthViewModel = hiltViewModel(),
    onAuthProgress: (Boolean) -> Unit,
    provider: OAuthProvider.Builder = model.providerType,
    onAuthSuccess: @Composable (UserData) -> Unit,
    onAuthFailed: @Composable () -> Unit,
) {
    val activity = LocalContext.current.findActivity()

    val firebaseAuth = FirebaseAuth.getInstance()
    // Non-null while a provider sign-in started earlier is still in flight; that result is reused
    // instead of opening a second flow.
    val pending = firebaseAuth.pendingAuthResult
    // Tied to this composition, so credential sign-ins launched from the task listeners are
    // cancelled if the composable leaves.
    val scope = rememberCoroutineScope()
    val state = model.appleSignInState
    when (state) {
        is AuthState.AuthLoading -> {
            // Called on every recomposition while loading, outside the effect, so it may run more
            // than once per attempt.
            onAuthProgress(true)
            // Keyed on the state, so the sign-in starts once each time loading begins, not on
            // every recomposition.
            LaunchedEffect(state) {
                if (pending != null) {
                    // The listeners fire later on the task's callbacks; the effect itself finishes
                    // without waiting for them.
                    pending.addOnSuccessListener { authResult ->
                        onPendingSuccess(scope, model, authResult)
                    }.addOnFailureListener { e ->
                        retrySignInAfterFailure(
                            activity, firebaseAuth, provider, scope, model,
                            onAuthFailed, onAuthProgress, e
                        )
                    }
                } else {
                    println("##AUTH pending: null")
                    startActivitySignIn(
                        activity, firebaseAuth, provider,
                        scope, model, onAuthFailed, onAuthProgress
                    )
                }
            }
        }

        is AuthState.AuthSuccess -> {
            onAuthProgress(false)
            // Null user data clears progress but never calls onAuthSuccess.
            state.data?.let {
                onAuthSuccess(it)
            }


        }

        is AuthState.AuthFailure -> {
            println("##AUTH 14 - ${state}.e")

            onAuthProgress(false)
            // Because it is called in the composable body, onAuthFailed runs on every
            // recomposition while the state stays a failure.
            onAuthFailed()
        }
        else -> {}
    }
}

/**
 * Hands the pending result's credential to the model; the listener itself only logs and launches.
 */
private fun onPendingSuccess(scope: CoroutineScope, model: AuthViewModel, authResult: AuthResult) {
    println("checkPending:onSuccess:${authResult}")
    scope.launch {
        val credential = authResult.credential
        // A result without a credential leaves the model untouched.
        credential?.let {
            model.signInWithAppleCredential(it)
        }
    }
}

/**
 * The exception is only logged; the retry reuses the same provider builder and callbacks as the
 * first attempt.
 */
private fun retrySignInAfterFailure(
    activity: Activity?,
    firebaseAuth: FirebaseAuth,
    provider: OAuthProvider.Builder,
    scope: CoroutineScope,
    model: AuthViewModel,
    onAuthFailed: @Composable () -> Unit,
    onAuthProgress: (Boolean) -> Unit,
    e: Exception,
) {
    // A failed pending result falls back to starting a new provider sign-in.
    println("##AUTH checkPending:onFailure = ${e.message}")

    // retry SignIn if there is no pending result
    startActivitySignIn(
        activity, firebaseAuth, provider, scope, model, onAuthFailed, onAuthProgress
    )
}

/**
 * Shared by the first attempt and the retry; its failures are reported by setting the model's
 * state to failure rather than by calling onAuthFailed here.
 */
private fun startActivitySignIn(
    activity: Activity?,
    firebaseAuth: FirebaseAuth,
    provider: OAuthProvider.Builder,
    scope: CoroutineScope,
    model: AuthViewModel,
    onAuthFailed: @Composable () -> Unit,
    onAuthProgress: (Boolean) -> Unit,
) {
    // With no Activity, no sign-in starts and progress stays true.
    activity?.let { activity ->
        firebaseAuth.startActivityForSignInWithProvider(activity, provider.build()).addOnSuccessListener { authResult ->
            onActivitySignInSuccess(scope, model, authResult)
        }.addOnFailureListener { e ->
            onActivitySignInFailure(model, onAuthProgress, e)
        }
    }
}

private fun onActivitySignInSuccess(scope: CoroutineScope, model: AuthViewModel, authResult: AuthResult) {
    // Sign-in successful!
    println("##AUTH - SignInWithApple == activitySignIn:onSuccess:${authResult.user}")

    scope.launch {
        val credential = authResult.credential
        // A result without a credential leaves the model untouched.
        credential?.let {
            model.signInWithAppleCredential(it)
        }
    }
}

/**
 * Clears progress at once; the AuthFailure branch clears it again when the failure state is
 * composed.
 */
private fun onActivitySignInFailure(model: AuthViewModel, onAuthProgress: (Boolean) -> Unit, e: Exception) {
    println("##AUTH - SignInWithApple == activitySignIn:onFailure = ${e.message}")
    onAuthProgress(false)
    // The failure state lets the screen report it through onAuthFailed.
    AuthViewModel.updateAppleState(model, AuthState.AuthFailure(e))
}
