/*
 * Two reusable Compose lambdas fill a button's RowScope with localized wizard text, one to enable
 * now and one to skip the step. Both use 16sp, and only the enable label forces white.
 */
package app.deviceadmin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object SetupButtonContent {
    val enableNowContent:  @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.setup_wizard_enable_now),
            color = Color.White,
            fontSize = 16.sp
        )
    }

    /**
     * No color is passed, so this text takes the surrounding content color.
     */
    val skipStepContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.setup_wizard_skip_this_step_text), fontSize = 16.sp)
    }
}
