/*
 * Draws a determinate progress bar across the full width, with the label below it in the caption
 * style.
 */
package app.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A linear bar for a used fraction (0..1) with the time-left label under it.
 */
@Composable
fun ScreenTimeProgressBar(modifier: Modifier, progress: Float, label: String) {
    Column(modifier = modifier) {
        // progress is passed on unchanged, so callers convert usage into a fraction before
        // calling; for example, 30 of 120 minutes used gives 0.25.
        LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
        Text(text = label, modifier = Modifier.padding(top = 4.dp), style = MaterialTheme.typography.caption)
    }
}
