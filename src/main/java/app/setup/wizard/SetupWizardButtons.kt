/*
 * Supplies the text content for the setup wizard's allow-and-enable and skip buttons, as lambdas
 * to place inside a button's row scope.
 */
package app.setup.wizard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R

object SetupWizardButtons {
  /**
   * Declared with a getter, so each read returns a new lambda; the label string is looked up with
   * stringResource only when the content is composed.
   */
  val allowButtonContent: @Composable RowScope.() -> Unit
    get() = {
      Text(
        text = stringResource(R.string.setup_wizard_allow_and_enable_button_text),
        color = Color.White,
        fontSize = 16.sp,
      )
    }

  /**
   * No color is set here, so this label takes the surrounding content color, unlike the white
   * allow label.
   */
  val skipButtonContent: @Composable RowScope.() -> Unit
    get() = {
      Text(
        text = stringResource(R.string.setup_wizard_skip_this_step_text),
        fontSize = 16.sp,
      )
    }
}
