/*
 * Maps the view model's one-tap sign-in state to UI and follows that state on each recomposition.
 * It shows a spinner while loading, the caller's launch content once a result arrives, and a
 * printed exception on failure.
 */
package auth.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.auth.api.identity.BeginSignInResult as SignInResult
import app.auth.AuthState
import com.galbenia.child.login.AuthViewModel
import androidx.compose.material.CircularProgressIndicator as ProgressIndicator

@Composable
fun handleAuthResult(
    authViewModel: AuthViewModel = hiltViewModel(),
    launch: @Composable (SignInResult) -> Unit
) {
    when (val state = authViewModel.oneTapSignInState) {
        is AuthState.AuthFailure -> {
            // Keyed on Unit, so the print runs once per entry into this branch, not on each
            // recomposition.
            LaunchedEffect(Unit) {
                print(state.ex)
            }
        }
        is AuthState.AuthLoading -> {
            ProgressIndicator()
        }
        is AuthState.AuthSuccess -> {
            state.data?.let {
                launch(it)
            }
        }
        else -> {}
    }
}
