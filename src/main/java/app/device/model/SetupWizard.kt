/*
 * Draws the opening screen of the setup wizard inside AppTheme. A title, two description
 * paragraphs and an illustration are stacked in a scrollable column, with a get-started button
 * placed below them. The outer column divides the height so the content column takes whatever the
 * button leaves, and that content scrolls when it does not fit. Pressing the button is the
 * screen's only output: it hands true to the caller, which decides what happens next. No state is
 * held apart from the remembered scroll position.
 */
package app.device.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Start screen of the setup wizard; [onComplete] is called with `true`
 * when the button is pressed.
 */
@Composable
fun SetupWizardScreen(onComplete: (Boolean) -> Unit) {
    val context = LocalContext.current
    AppTheme {
        // Arrangement.Top combined with the weighted child means the inner column fills all the
        // height the button does not use, so the button stays at the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Scrollable content area takes the height left above the Button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is the only text with an explicit color and weight; the two
                // descriptions below take their color from the surrounding content color.
                Text(
                    text = stringResource(R.string.setup_wizard_startup_title),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center
                )
                // Each text block has the same 10dp top and bottom padding, so neighbouring blocks
                // end up 20dp apart.
                Text(
                    text = stringResource(R.string.setup_wizard_startup_desc1),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal
                )
                Text(
                    text = stringResource(R.string.setup_wizard_startup_desc2),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal
                )
                // Color.Unspecified turns off tinting, so the drawable keeps its own colors; the
                // content description is a fixed English string rather than a resource.
                Icon(
                    painter = painterResource(R.drawable.ic_step_by_step),
                    contentDescription = "Step by step",
                    tint = Color.Unspecified
                )
            }
            // Button below the scrollable content
            Button(
                onClick = { onComplete(true) },
                modifier = Modifier.padding(10.dp),
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.buttonBackground()
                ), content = {
                    Text(
                        text = stringResource(R.string.setup_wizard_btn_get_started),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
            )
        }
    }
}
