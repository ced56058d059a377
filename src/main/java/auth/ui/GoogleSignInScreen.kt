/*
 * Drives the Google sign-in flow from the view model's state. While loading, it reports progress
 * and hands the client's sign-in intent to the caller's launcher. It then passes a failure or the
 * user data to the matching callback.
 */
package auth.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthState
import com.galbenia.child.login.AuthViewModel

@Composable
fun showGoogleSignIn(
    viewModel: AuthViewModel = hiltViewModel(),
    launcher: @Composable (Intent) -> Unit = {},
    onAuthProgress: (Boolean) -> Unit,
    onAuthSuccess : @Composable (SDUserData) -> Unit,
    onAuthFailed: @Composable () -> Unit = {}
) {
    when (val state = viewModel.googleSignInState) {
        is AuthState.AuthFailure -> {
            println("##AUTH 14 - $state.e")
            onAuthProgress(false)
            onAuthFailed()
        }
        is AuthState.AuthLoading -> {
            println("##AUTH 00 Showing progress")
            onAuthProgress(true)
            // This step is not wrapped in an effect, so it repeats on each recomposition while the
            // state stays loading.
            val signInIntent = viewModel.googleSignInClientType.signInIntent
            launcher(signInIntent)
        }
        is AuthState.AuthSuccess -> {
            println("##AUTH 13- ${(state.data)}")
            state.data?.let { onAuthSuccess(it) }
        }
        else -> {}
    }
}
