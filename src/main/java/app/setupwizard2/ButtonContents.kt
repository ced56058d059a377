/*
 * Holds the row content lambdas for two setup wizard buttons: an accept button and a skip button.
 * Each one renders a single string resource at 16 sp for use as button content.
 */
package app.setupwizard2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object ButtonContents {

    /**
     * The label is drawn in white, so the button that hosts it needs a background dark enough to
     * read it on.
     */
    val acceptButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.setup_wizard_accessibility_accept_allow_button_text),
            color = Color.White,
            fontSize = 16.sp
        )
    }

    /**
     * No color is set here, so the text takes its color from the hosting button and theme.
     */
    val skipButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.setup_wizard_skip_this_step_text),
            fontSize = 16.sp
        )
    }
}
