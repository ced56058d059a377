/*
 * Holds setup wizard button labels as composable lambdas built once at file level. The getters
 * hand out these same instances, so callers can pass them as button content.
 */
package setup.wizard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

/**
 * Sets the text color to white explicitly, while the skip label keeps the color it inherits.
 */
val acceptButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.setup_wizard_accessibility_accept_allow_button_text),
        fontSize = 16.sp,
        color = Color.White
    )
}

val skipButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.setup_wizard_skip_this_step_text),
        fontSize = 16.sp
    )
}

fun getAcceptButton(): @Composable RowScope.() -> Unit {
    return acceptButtonLambda
}

fun getSkipButton(): @Composable RowScope.() -> Unit {
    return skipButtonLambda
}
