/*
 * Shows a PIN setup screen that switches on the view model's login state. While the state is idle,
 * the user types a PIN and saves it through `model.setupPin`. While it is loading, the tick
 * animation is shown. When it reaches a successful result, the entered PIN is handed to
 * `onSavePin`. The typed PIN is held locally, so the success branch can still read it after the
 * idle layout has been replaced.
 */
package com.galbenia.child.login.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.AuthState
import unnamed.AppTheme

@Composable
fun PinSetupScreen(
    model: PinAuthViewModel = hiltViewModel(),
    label: String,
    onSavePin: (String) -> Unit
) {
    // `remember` keeps the typed PIN across recompositions, including the switch away from the
    // idle branch. It is not saved across activity recreation, so it restarts as "" after a
    // configuration change.
    val pin = remember { mutableStateOf("") }
    val loginResponse = model.loginState
    AppTheme {
        // Only the three listed states render anything. Any other value, such as a success
        // carrying false, leaves the screen empty.
        when (loginResponse) {
            AuthState.AuthIdle -> {
                Surface( color = MaterialTheme.colors.background ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                        // `PinField` is controlled: it displays `pin.value` and reports each edit
                        // back through the lambda, which is the only place the PIN changes.
                        PinField(
                            pin.value,
                            onPinTextChange = { p -> pin.value = p },
                        )
                        // The save button appears once a full 4-digit PIN is entered
                        if (pin.value.length == 4) {
                            // For example, "123" shows no button, while "1234" shows it. A click
                            // starts setup with exactly those four characters.
                            Button(
                                onClick = {
                                    model.setupPin(pin.value)
                                },
                                modifier = Modifier.padding(top = 20.dp),
                                shape = RoundedCornerShape(30.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary),
                                content = SaveButtonContent.saveButtonContent,
                            )
                        }
                    }
                }
            }

            AuthState.AuthLoading -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PinAuthTick()
                }
            }

            // This branch matches only when `loginState` equals `AuthSuccess(true)`. It reports
            // the PIN kept in `pin`, the same value that was passed to `setupPin`.
            AuthState.AuthSuccess(true) -> {
                onSavePin(pin.value)
            }

            else -> {}
        }
    }
}
