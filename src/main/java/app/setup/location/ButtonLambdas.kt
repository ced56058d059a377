/*
 * Provides the label content for the setup wizard's accept and skip buttons as composable RowScope
 * lambdas, which is the shape of a Material Button content slot.
 */
package app.setup.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object ButtonLambdas {
    /**
     * White text on the accept button, while the skip label keeps the default content color.
     */
    val acceptButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.setup_wizard_accept_and_allow),
            color = Color.White,
            fontSize = 16.sp
        )
    }

    val skipButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.setup_wizard_skip_this_step_text),
            fontSize = 16.sp
        )
    }
}
