/*
 * Holds two white text slots for RowScope button content, a tap-to-scan prompt and a
 * parent-account login label, both read from string resources.
 */
package app.qrscan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.parentalcontrol.smartchild.web.R

//this class is responsible for showing tap to scan and parental account login button
object SignInTextContents {
    val tapToScanText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(id = R.string.text_label_tap_to_scan), color = Color.White)
    }

    /**
     * Centring only shows when the label wraps over several lines.
     */
    val parentAccountLoginText: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(id = R.string.text_label_login_using_parent_account),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
