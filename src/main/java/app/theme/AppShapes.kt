package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * Large rounds all four corners at 30.dp, unlike the single-corner small and medium.
 */
object AppShapes {
    // Small and medium shapes only round the top-start corner
    val shapes = Shapes(
        small = RoundedCornerShape(topStart = 8.dp),
        medium = RoundedCornerShape(topStart = 15.dp),
        large = RoundedCornerShape(30.dp)
    )
}
