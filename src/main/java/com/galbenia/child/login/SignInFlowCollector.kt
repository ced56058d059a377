package com.galbenia.child.login

import auth.ui.UserData
import kotlinx.coroutines.flow.FlowCollector
import state.AuthState

/**
 * Forwards every emitted state, including loading and failure, unchanged to the sign-in state.
 */
internal class SignInFlowCollector(
    private val model: AuthViewModel
) : FlowCollector<AuthState<UserData>> {
    override suspend fun emit(state: AuthState<UserData>) {
        AuthViewModel.updateSignInState(model, state)
    }
}
