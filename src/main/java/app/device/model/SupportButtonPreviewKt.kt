package app.device.model

import androidx.compose.runtime.Composable

@Composable
fun PreviewSupportButton() {
    AppTheme(actionContent = TextButtonLambdas.chatButtonLambda)
}
