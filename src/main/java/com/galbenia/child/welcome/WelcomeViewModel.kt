/*
 * A ViewModel built with an AuthRepository; it declares no members.
 */
package com.galbenia.child.welcome

import androidx.lifecycle.ViewModel
import app.auth.AuthRepository

class WelcomeViewModel(
    authRepository: AuthRepository
) : ViewModel()
