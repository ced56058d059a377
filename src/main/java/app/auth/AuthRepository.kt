/*
 * Declares suspend sign-in calls: credential sign-in and the forgot-PIN email report progress as
 * flows of AuthState, while one-tap sign-in returns a single state.
 */
package app.auth

import auth.ui.SDUserData
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.flow.Flow

/**
 * Sign-in operations behind the login and PIN screens; AuthRepositoryImpl implements them.
 */
interface AuthRepository {
    suspend fun signInWithCredential(credential: AuthCredential): Flow<AuthState<SDUserData>>

    suspend fun beginOneTapSignIn(): AuthState<BeginSignInResult>

    suspend fun sendForgotPinEmail(): Flow<AuthState<Boolean>>
}
