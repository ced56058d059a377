/*
 * A stateless layout: it keeps no state, and each button only forwards its click to a callback
 * passed in, so AuthScreen decides what every click starts. The column fills the width with 10 dp
 * padding and centres its children both ways. It stacks the Google button above the Apple and QR
 * code buttons.
 */
package com.galbenia.child.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth2.AppleSignInButton
import app.qrscan.QrCodeSignInButton
import com.parentalcontrol.smartchild.web.R

/**
 * The sign-in buttons of the parent-account form: Google, Apple, and the way back to linking by
 * QR code.
 */
object LoginColumnLayout {
    @Composable
    fun Content(onGoogleClick: () -> Unit, onClassicGoogleClick: () -> Unit, onAppleClick: () -> Unit, onQrCodeClick: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 30 dp corners give the button a pill shape. The 10 dp bottom padding separates it
            // from the Apple button below.
            Button(
                onClick = onGoogleClick,
                modifier = Modifier.padding(bottom = 10.dp),
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.google_signin_btn))
            ) {
                // White text on the google_signin_btn colour resource, which is read through
                // colorResource at composition.
                Text(text = stringResource(R.string.google_signin_btn_text), color = Color.White)
            }
            // Starting the Apple flow puts the provider sign-in state into loading.
            AppleSignInButton(onClick = onAppleClick)
            // Last in the column, so it sits below both sign-in buttons.
            QrCodeSignInButton(onClick = onQrCodeClick)
        }
    }
}
