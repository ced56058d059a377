package com.galbenia.child.login

import auth.ui.SDUserData as UserData
import kotlinx.coroutines.flow.FlowCollector
import app.auth.AuthState

/**
 * Each emitted state is passed through updateGoogleState as is, with no filtering.
 */
internal class GoogleSignInFlowCollector(
    private val model: AuthViewModel
) : FlowCollector<AuthState<UserData>> {
    override suspend fun emit(state: AuthState<UserData>) {
        AuthViewModel.updateGoogleState(model, state)
    }
}
