/*
 * Holds four Compose-observed sign-in states (general credential, One Tap, Apple and Google) and
 * exposes read-only snapshots of each, plus the clients and OAuth builder it was constructed with.
 * Credential sign-ins call the repository's signInWithCredential flow and collect it with a
 * collector object built around this view model. The collectors write back through the companion's
 * update functions, because the mutable states are private. Google and Apple sign-in begin by
 * setting their state to AuthLoading, while One Tap stores the repository's result directly.
 */
package com.galbenia.child.login

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.ui.SDUserData as UserData
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthProvider
import kotlinx.coroutines.launch
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.BeginSignInResult as SignInResult
import app.auth.AuthRepository
import app.auth.AuthState

class AuthViewModel(
    context: Context,
    private val repository: AuthRepository,
    private val oneTapClient: SignInClient,
    private var provider: OAuthProvider.Builder,
    private val googleSignInClient: GoogleSignInClient,
) : ViewModel() {

    /**
     * All four states start as AuthSuccess with a null payload, so readers see success without
     * data until a sign-in begins.
     */
    private var _signInState = mutableStateOf<AuthState<UserData>>(AuthState.AuthSuccess(null))
    private var _oneTapSignInState = mutableStateOf<AuthState<SignInResult>>(AuthState.AuthSuccess(null))
    private var _appleSignInState = mutableStateOf<AuthState<UserData>>(AuthState.AuthSuccess(null))
    private var _googleSignInState = mutableStateOf<AuthState<UserData>>(AuthState.AuthSuccess(null))

    /**
     * Reading .value inside composition subscribes the caller, so the screen recomposes whenever a
     * companion updater replaces the state.
     */
    val signInState: AuthState<UserData>
        get() = _signInState.value

    val googleSignInClientType: GoogleSignInClient
        get() = googleSignInClient

    val oneTapClientType: SignInClient
        get() = oneTapClient

    val oneTapSignInState: AuthState<SignInResult>
        get() = _oneTapSignInState.value

    val providerType: OAuthProvider.Builder
        get() = provider

    val appleSignInState: AuthState<UserData>
        get() = _appleSignInState.value

    val googleSignInState: AuthState<UserData>
        get() = _googleSignInState.value

    /**
     * This only marks the Google state as loading; the outcome arrives later, when
     * signInWithGoogleCredential collects the repository flow.
     */
    fun beginGoogleSignIn() = viewModelScope.launch {
        _googleSignInState.value = AuthState.AuthLoading
    }

    /**
     * The repository call suspends inside viewModelScope, so it is cancelled if the view model is
     * cleared, and its result replaces the One Tap state whole.
     */
    fun beginOneTapSignIn() = viewModelScope.launch {
        val result = repository.beginOneTapSignIn()
        _oneTapSignInState.value = result
    }

    /**
     * Starts the Apple sign-in: its state goes into AuthLoading, not back to the initial AuthSuccess(null).
     */
    fun beginAppleSignIn() {
        _appleSignInState.value = AuthState.AuthLoading
    }

    /**
     * Collection lasts until the repository flow completes, and every emission is written into
     * signInState by SignInFlowCollector.
     */
    fun signInWithCredential(credential: AuthCredential) = viewModelScope.launch {
        repository.signInWithCredential(credential).collect(SignInFlowCollector(this@AuthViewModel))
    }

    fun signInWithGoogleCredential(googleCredential: AuthCredential) = viewModelScope.launch {
        repository.signInWithCredential(googleCredential).collect(GoogleSignInFlowCollector(this@AuthViewModel))
    }

    /**
     * Neither returned task is awaited, and only the Google client is affected; the repository
     * session and the four states stay as they are.
     */
    fun signOut() {
        googleSignInClient.signOut()
        googleSignInClient.revokeAccess()
    }

    /**
     * Unlike the other credential methods, this one is suspend and collects in the caller's
     * coroutine, so it returns only when the flow completes.
     */
    suspend fun signInWithAppleCredential(appleCredential: AuthCredential) {
        repository.signInWithCredential(appleCredential).collect(AppleSignInFlowCollector(this))
    }

    /**
     * These functions are the collectors' only route into the private mutable states, and each one
     * replaces the whole value.
     */
    companion object {
        fun getRepository(model: AuthViewModel): AuthRepository = model.repository
        fun updateSignInState(model: AuthViewModel, state: AuthState<UserData>) {
            model._signInState.value = state
        }
        fun updateOneTapState(model: AuthViewModel, state: AuthState<SignInResult>) {
            model._oneTapSignInState.value = state
        }
        fun updateAppleState(model: AuthViewModel, state: AuthState<UserData>) {
            model._appleSignInState.value = state
        }
        fun updateGoogleState(model: AuthViewModel, state: AuthState<UserData>) {
            model._googleSignInState.value = state
        }
    }
}
