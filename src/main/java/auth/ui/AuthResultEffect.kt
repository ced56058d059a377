package auth.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import auth.result.SignInResult
import auth.state.AuthState
import com.galbenia.child.login.AuthViewModel
import ui.common.ProgressIndicator

@Composable
fun handleAuthResult(
    authViewModel: AuthViewModel = hiltViewModel(),
    launch: @Composable (SignInResult) -> Unit
) {
    when (val state = authViewModel.oneTapState) {
        is AuthState.AuthFailure -> {
            // Keyed on Unit, so the error prints once when this branch enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                print(state.error)
            }
        }
        is AuthState.AuthLoading -> {
            ProgressIndicator()
        }
        is AuthState.AuthSuccess -> {
            (state.value as SignInResult?)?.let {
                // Runs during composition, so it repeats on each recomposition while the state
                // stays successful.
                launch(it)
            }
        }
        else -> {}
    }
}
