/*
 * Renders a full-screen column that shows the given PIN highlighted inside an instruction
 * sentence, followed by two more instruction texts and a confirm button. Pressing the button first
 * calls savePin on the view model with the same PIN string that was displayed, then runs onDone.
 * This order means any navigation the caller does in onDone happens only after the save has been
 * started. The view model defaults to a Hilt-provided instance, and a caller can pass its own.
 */
package com.galbenia.child.login.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Shows the PIN with instructions and a confirm button.
 *
 * @param model The ViewModel that receives the PIN on confirm.
 * @param pin The PIN to show.
 * @param onDone Callback triggered after the PIN has been passed to the model.
 */
@Composable
fun PinDetailsScreen(
    model: PinAuthViewModel = hiltViewModel(),
    pin: String,
    onDone: () -> Unit,
) {
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Builds one annotated string from the first resource text, a " : " separator and the
            // PIN. Only the PIN span gets the bold, 20sp, primary-coloured style.
            val pinText = buildAnnotatedString {
                append(stringResource(R.string.pin_details_text_1))
                append(" : ")
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colors.primary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    ),
                ) {
                    append(pin)
                }
                // The trailing newline leaves an empty line under the PIN sentence. This adds
                // space before the next text on top of its 10dp padding.
                append("\n")
            }

            // TextAlign.Center centres lines inside each Text's own width. The column still places
            // the Text itself at the start edge.
            Text(text = pinText, textAlign = TextAlign.Center)
            Text(
                text = stringResource(R.string.pin_details_text_2),
                modifier = Modifier.padding(top = 10.dp),
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.pin_details_text_3),
                modifier = Modifier.padding(top = 10.dp),
                textAlign = TextAlign.Center
            )

            // The button overrides the column's start alignment with its own CenterHorizontally,
            // so it sits centred while the texts above stay start-aligned.
            Button(
                onClick = {
                    model.savePin(pin = pin)
                    onDone()
                },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary),
                content = DoneButtonContent.doneButtonContent
            )
        }
    }
}
