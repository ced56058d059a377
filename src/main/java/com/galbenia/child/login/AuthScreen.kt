/*
 * Composes the sign-in buttons and the result plumbing around them. A button click only asks
 * AuthViewModel to begin a flow. The handleAuthResult, showGoogleSignIn and handleAppleSignIn
 * helpers then call back with an intent to launch or with the outcome. The two launchers turn each
 * platform result into a Firebase credential for the model. Every path reports through onLoading,
 * onSignedInUser and onError, so the caller owns the spinner and what follows a sign-in.
 */
package com.galbenia.child.login

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthState
import app.auth2.handleAppleSignIn
import app.di2.findActivity
import app.notify.AppInfoHelper
import auth.ui.SDUserData as UserData
import auth.ui.handleAuthResult
import auth.ui.handleAuthState
import auth.ui.showGoogleSignIn
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.parentalcontrol.smartchild.web.R

/**
 * Hosts three sign-in paths (one-tap, classic Google sign-in and Apple sign-in) and routes each to
 * the same loading, user and error callbacks.
 */
@Composable
fun AuthScreen(
    viewModel: AuthViewModel = hiltViewModel(),
    onLoading: (Boolean) -> Unit = {},
    onSignedInUser: (UserData) -> Unit = {},
    onError: (String) -> Unit = {},
    onQrCodeClick: () -> Unit = {},
) {
    // Handles the classic Google sign-in result. Loading turns on only for RESULT_OK with data;
    // any other result code turns it off.
    val googleLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        println("##AUTH - result : $it")
        println("##AUTH - result code : ${it.resultCode}")
        // Any code other than RESULT_OK, for example RESULT_CANCELED when the user backs out, only
        // clears loading and leaves the model untouched.
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                val data = it.data
                if (data != null) {
                    onLoading(true)
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        // getResult rethrows a failed sign-in as ApiException, which the catch
                        // reports through updateGoogleState.
                        val account = task.getResult(ApiException::class.java)!!
                        println("##AUTH ## - firebaseAuthWithGoogle:" + account.id)
                        var idToken = account.idToken!!
                        // Only the Google ID token builds the Firebase credential, so the access
                        // token argument is null.
                        val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
                        // The classic path uses signInWithGoogleCredential and reports failures
                        // through updateGoogleState. The one-tap path below uses
                        // signInWithCredential and updateSignInState, so each flow updates its own
                        // state.
                        viewModel.signInWithGoogleCredential(firebaseCredential)
                    } catch (e: ApiException) {
                        // Google Sign In failed
                        println("##AUTH ##- Google sign in with Client failed : " + e.message)
                        AuthViewModel.updateGoogleState(viewModel, AuthState.AuthFailure(e))
                    }
                }
            }
            else -> {
                onLoading(false)
            }
        }
    }
    // Clicks only start flows in the model; their results come back through the launchers and the
    // state helpers below.
    LoginColumnLayout.Content(onGoogleClick = viewModel::beginOneTapSignIn, onClassicGoogleClick = viewModel::beginGoogleSignIn, onAppleClick = viewModel::beginAppleSignIn, onQrCodeClick = onQrCodeClick, )

    // The one-tap result launcher. handleAuthResult below launches onto it.
    val oneTapLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = {
            if (it.resultCode == Activity.RESULT_OK) {
                try {
                    // Throws ApiException when the result holds no credential, which the catch
                    // below reports as a failed sign-in.
                    val credential = viewModel.oneTapClientType.getSignInCredentialFromIntent(it.data)
                    val googleIdToken = credential.googleIdToken
                    val firebaseCredential = GoogleAuthProvider.getCredential(googleIdToken, null)
                    viewModel.signInWithCredential(firebaseCredential)
                } catch (exception: ApiException) {
                    print(exception)
                    AuthViewModel.updateSignInState(viewModel, AuthState.AuthFailure(exception))
                }
            } else {
                // authentication failure
                onLoading(false)
            }
        }
    )

    // handleAuthResult passes a BeginSignInResult. Keying LaunchedEffect on it launches each new
    // result once, not again on every recomposition.
    handleAuthResult(launch = {signInResult->
        LaunchedEffect(signInResult) {
            onLoading(true)
            launchIntentSender(oneTapLauncher, signInResult)
        }
    })

    // The shared sign-in state: progress drives onLoading, success passes each distinct userData
    // on once, and failure shows the Google failure text. stringResource makes the failure lambda
    // composable.
    handleAuthState(onAuthProgress = { onLoading(it) }, onAuthSuccess = { userData ->
        // When the SignIn state is success
        LaunchedEffect(userData) {
            onSignedInUser(userData)
        }
    }, onAuthFailed = {
        onError( stringResource(R.string.signin_with_google_fail_msg) )
    },)

    // The classic Google path. The helper's Intent is wrapped in a PendingIntent with request code
    // 9001 and launched on googleLauncher. On success the user is passed on once inside the
    // effect, but signOut runs directly in the lambda, so it runs on every composition of the
    // success branch.
    showGoogleSignIn( launcher = { intent ->
        launchPendingIntent(googleLauncher, 9001, intent)
    }, onAuthProgress = { onLoading(it) }, onAuthSuccess = { userData ->
        LaunchedEffect(userData) {
            onSignedInUser(userData)
        }
        viewModel.signOut()
    }, onAuthFailed = {
        onError( stringResource(R.string.signin_with_google_fail_msg) )
    },)

    // Mirrors the shared-state handler but shows the Apple-specific failure text.
    handleAppleSignIn(onAuthProgress = { onLoading(it) }, onAuthSuccess = { userData ->
        LaunchedEffect(userData) {
            onSignedInUser(userData)
        }
    }, onAuthFailed = {
        onError( stringResource(R.string.signin_with_apple_fail_msg) )
    },)
}

private fun launchIntentSender( launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>, signInResult: BeginSignInResult){
    // The builder takes the IntentSender of the one-tap PendingIntent. The outcome returns to
    // oneTapLauncher's onResult.
    val intentSenderRequest = IntentSenderRequest.Builder(signInResult.pendingIntent.intentSender).build()
    launcher.launch(intentSenderRequest)
}

/**
 * Composable because it reads LocalContext to find the hosting Activity.
 */
@Composable
private fun launchPendingIntent( launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>, requestCode: Int, intent: Intent){
    val activity: Activity? = LocalContext.current.findActivity()
    // With no Activity in the context chain, both the PendingIntent and the request stay null.
    val pendingIntent = if(activity != null)  AppInfoHelper.getActivityPendingIntent(activity, requestCode, intent,  0) else null
    val intentSenderRequest = if(pendingIntent!=null){
        IntentSenderRequest.Builder(pendingIntent).build()
    }else null

    // Launched once while the caller's loading state lasts, not on every recomposition.
    LaunchedEffect(Unit) { launcher.launch(intentSenderRequest!!) }
}
