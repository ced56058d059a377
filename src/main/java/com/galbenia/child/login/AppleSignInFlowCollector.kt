/*
 * A FlowCollector bound to one AuthViewModel, so a flow of Apple sign-in states can be collected
 * straight into that model.
 */
package com.galbenia.child.login

import auth.ui.SDUserData as UserData
import kotlinx.coroutines.flow.FlowCollector
import app.auth.AuthState

/**
 * Each emitted state is written through updateAppleState, so the last emission wins.
 */
internal class AppleSignInFlowCollector(
    private val model: AuthViewModel
) : FlowCollector<AuthState<UserData>> {
    override suspend fun emit(state: AuthState<UserData>) {
        AuthViewModel.updateAppleState(model, state)
    }
}
