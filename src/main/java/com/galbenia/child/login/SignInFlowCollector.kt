/*
 * Forwards every state the sign-in flow emits, unchanged, into the view model's general
 * signInState through the companion updater.
 */
package com.galbenia.child.login

import auth.ui.SDUserData as UserData
import kotlinx.coroutines.flow.FlowCollector
import app.auth.AuthState

internal class SignInFlowCollector(
    private val model: AuthViewModel
) : FlowCollector<AuthState<UserData>> {
    override suspend fun emit(state: AuthState<UserData>) {
        AuthViewModel.updateSignInState(model, state)
    }
}
