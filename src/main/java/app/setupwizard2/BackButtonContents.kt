/*
 * Supplies the text shown inside the back button of the restricted settings screen, as a lambda
 * that a TextButton takes as its content.
 */
package app.setupwizard2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object BackButtonContents {

    /**
     * A RowScope receiver lets this lambda be passed straight to the content parameter of
     * TextButton. The label comes from a string resource at 16 sp.
     */
    val backButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.setup_wizard_restricted_settings_back_button),
            fontSize = 16.sp
        )
    }
}
