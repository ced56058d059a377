/*
 * Shows a Material alert dialog that has a message and a single button but no title.
 */
package app.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.parentalcontrol.smartchild.web.R

/**
 * A message with one button. The caller owns the visibility: the button and a dismiss request
 * both report false (hidden) through onDismiss.
 */
@Composable
fun InfoDialog(
    message: String,
    onDismiss: (Boolean) -> Unit,
    btnTextStr: String = stringResource(id = R.string.text_okay)
) {
    // Tapping outside, pressing back and pressing the button all take the same path, so callers
    // cannot tell them apart. btnTextStr falls back to the text_okay string when it is not passed.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            TextButton(onClick = { onDismiss(false) }) {
                Text(text = btnTextStr)
            }
        },
        text = { Text(text = message) }
    )
}
