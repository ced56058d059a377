/*
 * Draws a rounded sign-in button with the Apple logo image and the Apple sign-in label from
 * resources, uses the google_signin_btn colour resource as its background, and hands clicks
 * straight to the caller's onClick.
 */
package app.auth2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.parentalcontrol.smartchild.web.R

@Composable
fun AppleSignInButton(onClick: () -> Unit) {
    // The 30 dp corner radius rounds the ends, and only the bottom gets 10 dp of padding to space
    // this button from whatever follows it.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.google_signin_btn)),
        modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp),
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_apple_logo),
                contentDescription = null,
            )
            Text(text = stringResource(R.string.apple_signin_btn_text))
        }
    )
}
