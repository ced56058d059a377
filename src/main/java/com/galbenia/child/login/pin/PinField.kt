/*
 * Renders a PIN entry field as a row of fixed-width digit cells drawn over a numeric-password text
 * field. PinField keeps the last accepted text and forwards each edit to its caller. The cells
 * show characters from the pinText argument, so the caller must pass the updated value back in for
 * them to change. digitCell draws one character per position, with either an underline or a
 * bordered box.
 */
package com.galbenia.child.login.pin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The default cell width is twice the font size in dp, so with the default 32.sp font each cell is
 * 64.dp wide.
 */
@Composable
fun PinField(
    pinText: String,
    onPinTextChange: (String) -> Unit,
    color: Color = MaterialTheme.colors.onBackground,
    fontSize: TextUnit = 32.sp,
    width: Dp = (fontSize.value * 2).dp,
    digitCount: Int = 4,
    cellState: Int = 0 // 0 = underline, 1 = bordered box
) {
    // Seeded from pinText only on first composition, so later changes to pinText do not reset it.
    // It holds the last edit of four characters or fewer.
    val pinTextState = remember { mutableStateOf(pinText) }
    val isPinVisible = remember { mutableStateOf(false) }

    // Edits longer than four characters are ignored, and the caller receives the previous accepted
    // value instead. For example, typing a fifth digit after "1234" reports "1234" again. This
    // four-character limit does not follow digitCount.
    val onValueChange = remember(pinTextState, onPinTextChange) {
        { newText: String ->
            if (newText.length <= 4) pinTextState.value = newText
            onPinTextChange(pinTextState.value)
        }
    }

    // The field's value is the pinText argument rather than pinTextState, so the shown text
    // changes only when the caller recomposes with the new value.
    BasicTextField(
        value = pinText,
        onValueChange = onValueChange,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        visualTransformation = if (isPinVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        decorationBox = { innerTextField ->
            // The digit cells are drawn in place of the inner text field
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Each cell is followed by a 5.dp spacer, the last one included, so four cells of
                // width w take 4w + 20.dp.
                repeat(digitCount) { index ->
                    digitCell(index = index, text = pinText, color = color, fontSize = fontSize, width = width, cellState = cellState)
                    Spacer(modifier = Modifier.width(5.dp))
                }
            }
        })
}

@Composable
private fun digitCell(
    index: Int,
    text: String,
    color: Color,
    fontSize: TextUnit,
    width: Dp,
    cellState: Int = 0
) {
    // Positions past the end of the text render as empty cells; for example, text "12" leaves
    // cells 2 and 3 blank.
    val char = when {
        index >= text.length -> ""
        else -> text[index].toString()
    }

    // Only cellState 1 draws a border with the theme's medium shape; any other value gives a plain
    // fixed-width cell.
    val modifier = when (cellState) {
        1 -> Modifier
            .width(width)
            .border(1.dp, color, MaterialTheme.shapes.medium)
            .padding(bottom = 3.dp)
        else -> Modifier.width(width)
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = modifier,
            text = char,
            color = color,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )

        // A cellState other than 0 or 1 therefore gets neither a border nor an underline.
        if (cellState == 0) { // Show the underline if the state is 0
            Spacer(modifier = Modifier.height(2.dp))

            Box(
                modifier = Modifier
                    .background(color)
                    .height(1.dp)
                    .width(width)
            )
        }
    }
}
