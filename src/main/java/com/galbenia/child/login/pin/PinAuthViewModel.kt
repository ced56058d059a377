/*
 * Backs the PIN screens with Compose state: a verified flag, a login state and a pin state, each
 * read through a getter and changed only by private setters. The PIN itself lives in shared
 * preferences through setAuthPin and getAuthPin. checkPin compares input against that saved value,
 * while setupPin and the forgot-PIN calls drive the two AuthState values that the UI observes.
 */
package com.galbenia.child.login.pin

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.auth.AuthRepository
import app.auth.AuthState
import app.di2.getAuthPin
import app.di2.setAuthPin

class PinAuthViewModel(
    @ApplicationContext context: Context,
    val prefs: SharedPreferences,
    val repository: AuthRepository
) : ViewModel() {


    private val _verified = mutableStateOf(false)
    private val _loginState = mutableStateOf<AuthState<Boolean>>(AuthState.AuthIdle)
    private val _pinState = mutableStateOf<AuthState<Boolean>>(AuthState.AuthIdle)


    val isVerified get() = _verified.value
    private val timeoutMillis = 2000L

    val pinState get() = _pinState.value

    val loginState get() = _loginState.value

    private fun setPinState(pinState: AuthState<Boolean>) {
        this._pinState.value = pinState
    }

    private fun setLoginState(loginState: AuthState<Boolean>) {
        this._loginState.value = loginState
    }

    private fun setVerified(verified: Boolean) {
        this._verified.value = verified
    }


    fun sendForgotPinEmail() {
        viewModelScope.launch {
            // Each state the repository's flow emits replaces pinState, so the UI follows the
            // request as it progresses.
            repository.sendForgotPinEmail().collect {
                setPinState(it)
            }
        }
    }

    fun showPinIdle() = setPinState(AuthState.AuthIdle)
    fun showForgotPinConfirmation() = setPinState(AuthState.AuthChecking)

    fun savePin(pin: String) {
        setAuthPin(prefs, pin = pin)
    }


    fun getSavedPin() = getAuthPin(prefs)

    fun setupPin(pin: String) {
        viewModelScope.launch {
            setLoginState(AuthState.AuthLoading)
            setAuthPin(prefs, pin = pin)
            // Keeps the loading state visible for two seconds after saving, before success is
            // reported.
            delay(timeoutMillis)
            setLoginState(AuthState.AuthSuccess(true))
        }
    }


    fun checkPin(pin: String) {
        // The comparison ignores case; with no saved PIN it yields false.
        setVerified(pin.equals(getSavedPin(), ignoreCase = true))
    }
}
