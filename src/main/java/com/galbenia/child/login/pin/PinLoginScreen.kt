package com.galbenia.child.login.pin

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.di2.findActivity
import app.di2.showTwoButtonDialog
import com.galbenia.child.settings.SettingsActivity
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Asks for the parent PIN and reports each verification to onPinVerified. With autoVerify the PIN
 * is checked as soon as all four digits are in; in login mode a verified PIN opens the settings in
 * place of the hosting activity.
 */
@Composable
fun PinLoginScreen(
    titleRes: String,
    onPinVerified: (Boolean) -> Unit,
    loginMode: Boolean = false,
    autoVerify: Boolean = false,
    model: PinAuthViewModel = hiltViewModel(),
    onForgotPin: () -> Unit = ForgotPinConfirmation(LocalContext.current, model),
) {
    val context = LocalContext.current
    var pin by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }
    val verify = { entered: String ->
        model.checkPin(entered)
        showError = !model.isVerified
        onPinVerified(model.isVerified)
        if (model.isVerified && loginMode) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
            context.findActivity()?.finish()
        }
    }
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = titleRes, modifier = Modifier.padding(10.dp))
            PinField(pin, onPinTextChange = {
                pin = it
                showError = false
                if (autoVerify && it.length == 4) verify(it)
            })
            if (showError) {
                Text(text = stringResource(R.string.pin_unlock_incorrect_msg), color = Color.Red)
            }
            PinActionButtons(onForgotPinClicked = onForgotPin, onSubmitPin = { verify(pin) })
        }
    }
}

/**
 * Asks before the PIN is mailed to the parent and says when it is sent, as the login screen's
 * forgot-PIN does.
 */
class ForgotPinConfirmation(private val context: Context, private val model: PinAuthViewModel) : () -> Unit {
    override fun invoke() = context.showTwoButtonDialog(
        title = context.getString(R.string.pin_unlock_forgot_pin_dialog_title),
        message = context.getString(R.string.forgot_pin_confirmation_dialog_msg),
        yes = context.getString(R.string.text_yes),
        no = context.getString(R.string.text_cancel),
        onYes = {
            model.sendForgotPinEmail()
            Toast.makeText(context, R.string.pin_unlock_forgot_pin_action_success_msg, Toast.LENGTH_SHORT).show()
        },
        onNo = { }
    )
}

/**
 * The forgot-PIN link, where the screen offers one, and the submit button under a PIN field.
 */
@Composable
fun PinActionButtons(onForgotPinClicked: () -> Unit, onSubmitPin: () -> Unit, showForgotPin: Boolean = true) {
    Row(
        modifier = Modifier.padding(top = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showForgotPin) {
            TextButton(onClick = onForgotPinClicked) {
                Text(text = stringResource(R.string.pin_unlock_forgot_pin_text))
            }
        }
        Button(onClick = onSubmitPin, content = DoneButtonContent.doneButtonContent)
    }
}

/**
 * Shown in place of the PIN entry while the forgot-PIN e-mail is being sent.
 */
@Composable
fun ForgotPinSendingContent() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        Text(text = stringResource(R.string.text_forgot_pin_sending), modifier = Modifier.padding(10.dp))
    }
}
