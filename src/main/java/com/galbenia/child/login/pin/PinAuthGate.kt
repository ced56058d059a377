/*
 * Chooses what to compose from the PIN view model's current auth state by calling one supplied
 * callback; any other state composes nothing.
 */
package com.galbenia.child.login.pin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthState

@Composable
fun PinAuthGate(
    model: PinAuthViewModel = hiltViewModel<PinAuthViewModel>(),
    onLoading: () -> Unit = {},
    onStart: @Composable () -> Unit,
    onSuccess: @Composable () -> Unit,
) {
    when (model.pinState) {
        AuthState.AuthChecking -> onStart()
        AuthState.AuthLoading -> onLoading()
        // The branch is matched by equality with AuthSuccess(true).
        AuthState.AuthSuccess(true) -> onSuccess()
        else -> Unit
    }
}
