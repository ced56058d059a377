/*
 * Builds the app's Material text styles from a single font family, so every heading, body, button
 * and caption style shares one typeface and differs only in size, weight and, for the body styles,
 * colour. The family holds one font resource, which the library registers at Normal weight, so
 * styles asking for Medium or SemiBold are matched against that single entry.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.parentalcontrol.smartchild.web.R

object AppTypography {
    /**
     * Kept private so all styles reach the font only through the typography below; adding another
     * Font with its own weight here would give the heavier styles a dedicated file.
     */
    private val fontFamily = FontFamily(
        Font(R.font.poppins_regular)
    )

    /**
     * Only body1 and body2 fix a gray colour; the other styles leave colour unspecified. body2
     * also sets no weight.
     */
    val typography = Typography(
        h4 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = 30.sp
        ),
        h5 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = 24.sp
        ),
        h6 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = 20.sp
        ),
        subtitle1 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp
        ),
        subtitle2 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp
        ),
        body1 = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            color = Color.Gray
        ),
        body2 = TextStyle(
            fontFamily = fontFamily,
            fontSize = 12.sp,
            color = Color.Gray
        ),
        button = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp
        ),
        caption = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp
        ),
        overline = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp
        )
    )
}
