/*
 * Draws one instruction line as three bold-then-plain texts in a row: a step label, a " : "
 * separator and the step's description.
 */
package app.device.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.parentalcontrol.smartchild.web.R

@Composable
fun StepRow(step: String, desc: String) {
    // IntrinsicSize.Min makes the row as tall as its tallest child needs, and Alignment.Top keeps
    // the label aligned with the first line when desc wraps.
    Row(
        modifier = Modifier
            .padding(10.dp)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // step fills the placeholder in the text_step string resource, so its wording comes from
        // resources.
        Text(
            text = stringResource(R.string.text_step, step),
            color = Color.Black,
            fontWeight = FontWeight.Bold,
            )
        Text(
            text = " : ",
            fontWeight = FontWeight.Bold,
            )

        // Only desc keeps the default text colour; the label is forced to black.
        Text(
            text = desc,
            fontWeight = FontWeight.Normal,
            )
    }
}
