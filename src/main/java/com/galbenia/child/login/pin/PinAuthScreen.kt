/*
 * Renders the PIN unlock screen. Its view flags live in remembered Compose state, while
 * PinAuthViewModel holds the PIN check and the forgot-PIN flow. The forgot-PIN link asks the model
 * for a confirmation, which PinAuthGate renders as a ConfirmDialog; confirming sends the e-mail.
 * PinAuthGate's loading and success callbacks then toggle the sending view and show a toast.
 * PinActionButtons writes its clicks back into showLoading and showError, and reports loading
 * changes to the caller.
 */
package com.galbenia.child.login.pin

import android.content.pm.PackageManager
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.material.CircularProgressIndicator as ProgressIndicator
import com.parentalcontrol.smartchild.web.R
import app.ui.ConfirmDialog
import app.ui.InfoDialog
import app.di2.findActivity
import app.di2.getPackageInfoCompat
import unnamed.AppTheme

/**
 * Shows the label, the PIN field and the info and forgot-PIN links, with an optional version line
 * pinned to the bottom. While loading, the column shows only a progress indicator.
 */
@Composable
fun PinAuthScreen(
    model: PinAuthViewModel = hiltViewModel(),
    label: String,
    onLoadingStateChanged: (Boolean) -> Unit = {},
    showForgotPin: Boolean = true,
    showVersion: Boolean = false,
    onSuccess: () -> Unit = {},
) {
    // Read once per composition; the version lookup below is keyed on this context.
    val context = LocalContext.current
    // Used as the Toast context after a successful forgot-PIN send.
    val activity = context.findActivity()

    // All flags are remembered, so they survive recomposition but reset when the screen leaves
    // composition.
    var showInfoDialog by remember { mutableStateOf(false) }
    // Destructured state: pin is this composition's value and setPin writes a new one, which
    // recomposes the field.
    val (pin, setPin) = remember { mutableStateOf("") }
    // Set through PinAuthGate's loading callback and cleared on dismiss or success. While true,
    // the PIN entry is replaced.
    var showForgotPinSending by remember { mutableStateOf(false) }
    // Set only by the forgot-PIN button below. Once true, the column shows nothing but the
    // progress indicator.
    var showLoading by remember { mutableStateOf(false) }

    // Written only by the submit callback of PinActionButtons; typing does not reset it.
    var showError by remember { mutableStateOf(false) }
    // Stays empty unless showVersion is true and the lookup below succeeds.
    var apkVersionName by remember { mutableStateOf("") }
    // AppTheme wraps both the visible screen and PinAuthGate, so the confirmation dialog uses the
    // same theme.
    AppTheme {
        Surface(color = MaterialTheme.colors.background) {
            // The Box fills the screen so the column can be centred and the version text pinned to
            // the bottom independently.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Loading takes priority over the forgot-PIN state, which takes priority over
                    // the info dialog. At most one of the three views is shown at a time.
                    if (showLoading){
                        ProgressIndicator()
                    }else {
                        if (!showForgotPinSending) {
                            // With no dialog open, the label, field, error and links show.
                            // onSuccess fires only if isVerified is already true right after
                            // checkPin returns, so the check must finish synchronously for the
                            // keystroke that completes the PIN to unlock.
                            if (!showInfoDialog) {
                                Text(
                                    text = label,
                                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                                )

                                // Every edit sends the whole current string to checkPin, so
                                // checking happens per keystroke rather than only on submit.
                                PinField(
                                    pin,
                                    onPinTextChange = {
                                        setPin(it)
                                        model.checkPin(it)
                                        if (model.isVerified) onSuccess()
                                    }
                                )
                                // Stays visible until a later submit sets it back to false.
                                if (showError) {
                                    Text(
                                        text = stringResource(R.string.pin_unlock_incorrect_msg),
                                        color = Color.Red
                                    )
                                }
                                // Hidden when showForgotPin is false; the info link below is
                                // always offered.
                                if (showForgotPin) {
                                    ClickableText(
                                        text = AnnotatedString(stringResource(R.string.pin_unlock_forgot_pin_text)),
                                        modifier = Modifier.padding(top = 20.dp)
                                    ) { offset ->
                                        model.showForgotPinConfirmation()
                                    }
                                }
                                ClickableText(
                                    text = AnnotatedString(stringResource(R.string.pin_info_view)),
                                    modifier = Modifier.padding(top = 20.dp),
                                    onClick = { _ ->
                                        showInfoDialog = true
                                    }
                                )
                            } else {
                                // The dialog reports the new visibility itself, and that Boolean
                                // is written straight back to showInfoDialog.
                                InfoDialog(
                                    message = stringResource(R.string.pin_unlock_view_info_dialog_message),
                                    onDismiss = { showInfoDialog = it }
                                )
                            }
                        } else {
                            // Once the forgot-PIN flag is set, ForgotPinSendingContent replaces the PIN
                            // entry until the flag is cleared.
                            ForgotPinSendingContent()
                        }
                    }
                }
                // The version text sits in the Box rather than the centred Column, so it stays
                // visible while loading or while a dialog is shown.
                if (showVersion) {
                    // Keyed on context, so the lookup runs once per context and restarts only if
                    // the context changes. The text stays empty until it completes.
                    LaunchedEffect(key1 = context) {
                        try {
                            // Because of the safe calls, a null anywhere in the chain becomes the
                            // text "null" through toString().
                            apkVersionName = context.packageName?.let { packageName ->
                                context.applicationContext?.packageManager?.getPackageInfoCompat(
                                    packageName, 0
                                )
                            }?.versionName.toString()
                        } catch (e: PackageManager.NameNotFoundException) {
                            // Only a missing package is caught, and apkVersionName keeps its
                            // previous value.
                            e.printStackTrace()
                        }
                    }
                    // align works here because the Text is a direct child of the Box, not of the
                    // Column.
                    Text(
                        text = apkVersionName,
                        modifier = Modifier.align(alignment = Alignment.BottomCenter),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Sits outside the Surface, so its dialog and callbacks are composed whichever view the
        // column shows. Dismissing the dialog or a successful send returns the model to idle and
        // clears the sending flag. Because onSuccess calls stringResource, it is composable, and
        // the toast appears when the success state is composed.
        PinAuthGate(
            model = model,
            onLoading = {
                showForgotPinSending = true
            },
            onStart = {
                ConfirmDialog(
                    title = stringResource(R.string.pin_unlock_forgot_pin_dialog_title),
                    desc = stringResource(R.string.forgot_pin_confirmation_dialog_msg),
                    onConfirm = {
                        model.sendForgotPinEmail()
                    },
                    onDismiss = {
                        model.showPinIdle()
                        showForgotPinSending = false
                    },
                    showCancelButton = true
                )
            },
            onSuccess = {
                model.showPinIdle()
                showForgotPinSending = false
                Toast.makeText(
                    activity,
                    stringResource(R.string.pin_unlock_forgot_pin_action_success_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
        // Tells the caller that loading started, so it can react beyond this screen's own
        // indicator.
        PinActionButtons(onForgotPinClicked = {
            showLoading = true
            onLoadingStateChanged(showLoading)
        }, onSubmitPin = {
            if (pin.length < 4) {
                showError = false
            } else {
                showError = true
                onLoadingStateChanged(false)
            }
        }, showForgotPin = showForgotPin)
    }
}
