/*
 * Shows a closing screen with a centred title and illustration above a rounded button in the
 * theme's primary colour. The title and image sit in a scrollable area that takes all the height
 * the button leaves free, so the button stays at the bottom of the screen. The caller learns the
 * user is done only through onComplete, which the button invokes.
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
import unnamed.AppTheme
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R

/**
 * Everything is wrapped in AppTheme, so ThemeColors.primaryColor() for the button is read inside
 * that theme.
 */
@Composable
fun CongratulationsContent(onComplete: (isSuccess: Boolean) -> Unit) {
    val context = LocalContext.current
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this column all the height left after the button is measured.
            // verticalScroll lets the title and icon scroll on short screens instead of pushing
            // the button off screen. Arrangement.Center centres them vertically when they fit.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title's colour is fixed to black rather than taken from the theme.
                Text(
                    stringResource(id = R.string.setup_wizard_congratulations_title),
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )


                // Color.Unspecified draws the drawable in its own colours instead of tinting it
                // with the current content colour.
                Icon(
                    painter = painterResource(id = R.drawable.ic_congratulations),
                    contentDescription = "Congrats",
                    modifier = Modifier.padding(10.dp),
                    tint = Color.Unspecified
                )
            }

            // The click always reports true; nothing on this screen calls onComplete with false.
            Button(
                onClick = { onComplete(true) },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.primaryColor()
                ),
                content = DoneButtonContent.doneLabel,
            )

        }
    }
}
