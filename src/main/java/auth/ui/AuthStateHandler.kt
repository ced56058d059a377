/*
 * Passes the view model's sign-in state to caller callbacks and reports progress as a Boolean with
 * each outcome. Loading sets progress to true. Failure and success both clear it, and success also
 * passes user data to composable content.
 */
package auth.ui

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthState
import com.galbenia.child.login.AuthViewModel

@Composable
fun handleAuthState(
    authViewModel: AuthViewModel = hiltViewModel(),
    onAuthProgress: (Boolean) -> Unit,
    onAuthSuccess : @Composable (SDUserData) -> Unit,
    onAuthFailed: @Composable () -> Unit
) {
    when (val state = authViewModel.signInState) {
        is AuthState.AuthFailure -> {
            println("##AUTH 14 - $state.e")
            onAuthProgress(false)
            onAuthFailed()
        }
        is AuthState.AuthLoading -> {
            println("##AUTH 00 Showing progress")
            onAuthProgress(true)
        }
        is AuthState.AuthSuccess -> {
            println("##AUTH 13- ${(state.data)}")
            // A success that carries null data still clears progress but shows no success content.
            state.data?.let {
                onAuthSuccess(it)
            }
            onAuthProgress(false)
        }
        else -> {}
    }
}
