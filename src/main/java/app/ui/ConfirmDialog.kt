/*
 * Shows a modal alert with a title, a description and a right-aligned row holding an optional
 * cancel button and a confirm button. Whether it shows is kept in local remembered state. The
 * cancel button, the confirm button and any dismiss request each set that state to false before
 * calling the caller's callback.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.parentalcontrol.smartchild.web.R

/**
 * The default callbacks are singleton objects, so each recomposition passes the same instance and
 * the remember keys on the buttons stay unchanged.
 */
@Composable
fun ConfirmDialog(
    title: String,
    desc: String,
    onConfirm: () -> Unit = NoOpConfirmAction,
    onDismiss: () -> Unit = NoOpDismissAction,
    confirmText: String = stringResource(id = R.string.text_okay),
    cancelText: String = stringResource(id = R.string.text_cancel),
    showCancelButton: Boolean = true,
    initiallyVisible: Boolean = true
) {
    // initiallyVisible is read only on the first composition and later changes to it are ignored;
    // nothing here sets the state back to true once it is hidden.
    val visible = remember { mutableStateOf(initiallyVisible) }
    if (visible.value) {
        // Tapping outside or pressing back takes the same path as the cancel button, hiding the
        // dialog and calling onDismiss, even when that button is not shown.
        AlertDialog(
            onDismissRequest = {
                visible.value = false
                onDismiss()
            },
            buttons = {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    if (showCancelButton) {
                        Button(
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White
                            ),
                            onClick = remember(visible, onDismiss) { DismissAndCallbackAction(visible, onDismiss) },
                        ) {
                            Text(text = cancelText)
                        }
                    }
                    // The confirm action is created again only when visible or onConfirm changes,
                    // and it clears visible before onConfirm runs.
                    Button(
                        onClick = remember(visible, onConfirm) { DismissAndConfirmAction(visible, onConfirm) },
                        modifier = Modifier.padding(start = 8.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.White,
                        ),
                    ) {
                        Text(text = confirmText)
                    }
                }
            },
            title = {
                Text(text = title)
            },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = desc)
                }
            },
        )
    } else {
        println("## FALSE")
    }
}
