/*
 * Compose colours exposed as functions that build a new Color on each call. The primary and button
 * aliases all delegate to primary(), so changing that one value recolours them all, while
 * primaryVariant() is set on its own.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The Compose palette; the same blues as colorPrimary and colorPrimaryDark in colors.xml. Every
 * button colour is the primary blue.
 */
object ThemeColors {
    fun primary() = Color(0xFF1E88E5)
    fun primaryVariant() = Color(0xFF1565C0)
    fun primaryColor() = primary()
    fun primaryButtonColor() = primary()
    fun buttonBackground() = primary()
    fun buttonContainerColor() = primary()
    fun buttonColor() = primary()
}
