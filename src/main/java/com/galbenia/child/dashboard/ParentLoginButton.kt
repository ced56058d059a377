/*
 * Renders a rounded blue button that calls the supplied navigation callback when tapped and shows
 * the parent-login label in white.
 */
package com.galbenia.child.dashboard

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.parentalcontrol.smartchild.web.R

@Composable
fun ParentLoginButton(navigateToParentLogin: () -> Unit) {
    // The context is read from composition so the label string resource can be resolved.
    val context = LocalContext.current
    Button(
        onClick = navigateToParentLogin,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorPrimaryBlue))
    ) {
        // White is applied both as the text color and through the copied ambient style.
        Text(
            text = context.getString(R.string.btn_parent_login_text),
            color = Color.White,
            style = LocalTextStyle.current.copy(color = Color.White)
        )
    }
}
