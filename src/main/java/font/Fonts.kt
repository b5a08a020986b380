package font

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/* Bridge: compose-ui-text fonts in package font. */

object FontFamilies {
    @JvmField val standard: FontFamily = FontFamily.Default
}

/** The font weights the app's text styles use, by role. */
object Weight {
    @JvmField val title: FontWeight = FontWeight.SemiBold
    @JvmField val label: FontWeight = FontWeight.Medium
    @JvmField val body: FontWeight = FontWeight.Normal
}
