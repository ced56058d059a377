/*
 * Draws the setup wizard progress header. A bold title and a "current/total" counter share one
 * row, with a full-width linear bar below. The bar's fraction comes from the same two numbers the
 * counter shows, and everything is wrapped in the app theme.
 */
package setup.wizard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import unnamed.AppTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

@Composable
fun StepProgress(current: Int, total: Int) {
    // Float division gives the fill fraction, for example step 2 of 5 gives 0.4; a total of 0
    // yields Infinity or NaN rather than throwing.
    val progress = current.toFloat() / total.toFloat()
    AppTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.setup_wizard_progress_title),
                    modifier = Modifier.padding(10.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    text = "$current/$total",
                    modifier = Modifier.padding(10.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // Padding is applied after fillMaxWidth, so the bar is inset within the full row
            // width.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
            )
        }
    }
}
