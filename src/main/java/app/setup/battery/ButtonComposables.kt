/*
 * Holds reusable button content for the battery setup step: a white 16sp label with the localized
 * allow-now text. It is typed as a RowScope lambda so it can be passed straight to a Button's
 * content slot.
 */
package app.setup.battery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object ButtonComposables {

    val allowNowButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.setup_wizard_allow_now),
            color = Color.White,
            fontSize = 16.sp
        )
    }

}
