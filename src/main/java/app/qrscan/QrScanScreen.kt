/*
 * Draws the QR-code entry screen: a title with an info icon, a scan image, a scan button and a
 * login button, or a progress spinner while isLoading is true. The scan image and the scan button
 * both call onStartQRCodeScan, and the login button calls onNavigateToLoginScreen, so the caller
 * owns the actual scanning and navigation. A local showInfo flag swaps the whole layout for an
 * info dialog. Tapping the info icon sets the flag, and the dialog's callback writes it back.
 * Everything is wrapped in AppTheme.
 */
package app.qrscan

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.InfoDialog
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * @param onStartQRCodeScan qr code scan click listener
 * @param onNavigateToLoginScreen navigate to login screen click listener
 */
@Composable
fun QrScanScreen(
    isLoading: Boolean = false,
    onStartQRCodeScan: () -> Unit,
    onNavigateToLoginScreen: () -> Unit,
) {
    // remember keeps the flag across recompositions. It starts false, so the screen opens on the
    // main layout, and it resets if the composable leaves the composition.
    var showInfo by remember { mutableStateOf(false) }

    AppTheme {
        if (showInfo) {
            // The dialog is shown instead of the column, not over it. Whatever Boolean its
            // callback passes becomes showInfo, so false brings the layout back.
            InfoDialog(
                stringResource(R.string.qr_code_scan_info), { showInfo = it }
            )
        } else {
            Column(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While loading, only the spinner shows, so neither button can be pressed and no
                // second scan or navigation can start from this screen.
                if (!isLoading) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The weights split the row 90/10 between title and icon: on a 300 dp row,
                        // the title gets 270 dp and the icon 30 dp.
                        Text(
                            text = stringResource(R.string.qr_code_scan_title),
                            modifier = Modifier
                                .weight(.9f),
                            textAlign = TextAlign.Center
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_fluent_info_24_regular),
                            contentDescription = "Info",
                            modifier = Modifier
                                .weight(.1f)
                                .clickable { showInfo = true },
                            alignment = Alignment.Center,
                        )
                    }

                    Image(
                        painterResource(R.drawable.ic_scan_qr_code),
                        contentDescription = "scan qr code",
                        modifier = Modifier
                            .padding(5.dp)
                            .clickable(onClick = onStartQRCodeScan)
                    )
                    Button(
                        onClick = onStartQRCodeScan,
                        shape = RoundedCornerShape(30.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary)
                    ) {
                        // Button content runs in a RowScope, which is passed on here as this.
                        SignInTextContents.tapToScanText(this)
                    }
                    Text(
                        text = stringResource(R.string.text_label_or),
                        modifier = Modifier.padding(top = 30.dp)
                    )

                    // The top padding spaces this button from the text above it and matches the
                    // padding on that text.
                    Button(
                        onClick = onNavigateToLoginScreen,
                        modifier = Modifier.padding(top = 30.dp),
                        shape = RoundedCornerShape(30.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary)
                    ) {
                        SignInTextContents.parentAccountLoginText(this)
                    }
                } else {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
