/*
 * Holds two composable labels for a Button's RowScope content slot. One uses the text_app_settings
 * string and the other the setup_wizard_allow_now string, and both are styled as white 16sp text,
 * matching the Done label.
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
 * Both properties are initialized once with the object, so all callers share the same lambda
 * instances.
 */
object WizardButtonLabels {
    /**
     * Compose lambda for the app-settings button label.
     */
    val appSettingsLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_app_settings),
            color = Color.White,
            fontSize = 16.sp
        )
    }

    /**
     * Compose lambda for the "allow now" button label.
     */
    val allowNowLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.setup_wizard_allow_now),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
