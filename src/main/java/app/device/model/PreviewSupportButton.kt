/*
 * Compose preview that renders the shared chat button lambda inside AppTheme.
 */
package app.device.model

import androidx.compose.runtime.Composable
import unnamed.AppTheme

@Composable
fun PreviewSupportButton() {
    AppTheme(content = TextButtonLambdas.chatButtonLambda)
}
