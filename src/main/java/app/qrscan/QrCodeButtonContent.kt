package app.qrscan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.parentalcontrol.smartchild.web.R

//this class is responsible for showing qr scan button(login using qr code scan)
object QrCodeButtonContent {
    /**
     * Passed as Button content: the icon, then the label in a row. The icon needs no description
     * because the label names the action.
     */
    val content: @Composable (RowScope.() -> Unit) = {
        Image(painter = painterResource(id = R.drawable.ic_fluent_qr_code_28_regular), contentDescription = null)
        Text(text = stringResource(id =R.string.qr_code_signin_btn_text))
    }
}
