/*
 * Provides a reusable composable that shows the localized get-started label as white 16sp text.
 */
package app.device.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object GetStartedLambdas {
    /**
     * The RowScope receiver matches the content slot of Row-based composables, so it can be passed
     * straight to a Button.
     */
    val getStartedLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.setup_wizard_startup_get_started
            ),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
