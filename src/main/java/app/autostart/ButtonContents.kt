/*
 * Holds the row content lambdas that fill the autostart screen's two buttons, each a single Text
 * from a string resource at 16sp.
 */
package app.autostart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object ButtonContents {
    /**
     * The text is white to contrast with the primary background that the allow button sets.
     */
    val allowNowContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.setup_wizard_allow_now),
            color = Color.White,
            fontSize = 16.sp
        )
    }
    /**
     * No color is set, so the text keeps the TextButton's default content color.
     */
    val nextContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.setup_wizard_next_step),
            fontSize = 16.sp
        )
    }

}
