/*
 * Provides a composable chat button that opens CustomerSupportViewActivity. The context is read
 * once during composition and captured by both click handlers, and each handler builds a fresh
 * Intent for that activity. A chat icon and a bold label sit side by side in a centred row.
 */
package app.device.model

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.CustomerSupportViewActivity

object TextButtonLambdas {
    /**
     * LocalContext.current can only be read in composable code, so it is read here rather than
     * inside the click lambdas, which run outside composition.
     */
    val chatButtonLambda: @Composable () -> Unit = {
        val context = LocalContext.current
        TextButton(
            onClick = {
                val intent =
                    Intent(
                        context,
                        CustomerSupportViewActivity::class.java
                    )
                context.startActivity(intent)
            }
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has its own clickable modifier, so a tap on the icon is handled there
                // rather than by the button's onClick. Both paths open the same screen.
                Icon(
                    painter = painterResource(id = R.drawable.ic_fluent_chat_28_regular),
                    contentDescription = stringResource(R.string.setup_wizard_chat_with_us),
                    modifier = Modifier.clickable {
                        val intent =
                            Intent(
                                context,
                                CustomerSupportViewActivity::class.java
                            )
                        context.startActivity(intent)
                    },
                    tint = Color.Unspecified
                )
                // Uses the same string as the icon's content description, so the visible label and
                // the accessibility text stay identical.
                Text(
                    text = stringResource(
                        id = R.string.setup_wizard_chat_with_us
                    ),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
