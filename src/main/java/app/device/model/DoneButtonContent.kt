/*
 * Supplies a composable label for a Button's RowScope content slot: white 16sp text read from the
 * text_label_done string resource each time it is composed.
 */
package app.device.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

/**
 * As a singleton, every caller shares one lambda instance.
 */
object DoneButtonContent {
    /**
     * Compose lambda for the "Done" button label.
     */
    val doneLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_label_done),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
