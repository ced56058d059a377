/*
 * Wraps its content in MaterialTheme with a light palette built from ThemeColors, along with the
 * typography and shapes from AppTypography and AppShapes.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppShapes
import app.theme.AppTypography
import app.theme.ThemeColors

/**
 * Only primary, primaryVariant, error and onPrimary are set here, and every other colour slot
 * keeps the lightColors default.
 */
private val lightColorPalette: Colors = lightColors(
    primary = ThemeColors.primary(),
    primaryVariant = ThemeColors.primaryVariant(),
    error = Color.Red,
    onPrimary = Color.White
)

// Built but never applied; the theme always uses the light palette
private val darkColorPalette: Colors = darkColors(
    primary = ThemeColors.primary(),
    primaryVariant = ThemeColors.primaryVariant(),
    error = Color.Red,
    onPrimary = Color.White
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Descendants read these values through MaterialTheme's composition locals.
    MaterialTheme(
        colors = lightColorPalette,
        typography = AppTypography.typography,
        shapes = AppShapes.shapes,
        content = content
    )
}
