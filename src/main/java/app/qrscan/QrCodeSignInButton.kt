/*
 * Supplies QrCodeButtonContent.content as the button's row content, so the QR icon and label sit
 * side by side inside it.
 */
package app.qrscan

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.parentalcontrol.smartchild.web.R

//rounded sign in button showing the qr code sign in content

@Composable
fun QrCodeSignInButton(onClick: () -> Unit) {
    // The caller's onClick runs on each tap, and the 10 dp bottom padding spaces the button from
    // whatever follows it.
    Button(
        onClick,
        modifier = Modifier.padding(bottom = 10.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.google_signin_btn)),
        content = QrCodeButtonContent.content
    )
}
