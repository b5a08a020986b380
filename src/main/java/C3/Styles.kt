package C3

import androidx.compose.ui.text.TextStyle
import theme.TypographyDefaults

/* Bridge: the app theme's text styles for the lowered code in package C3. */

object AppTextStyles {
    /** The small label style (13 sp) */
    @JvmField val smallLabel: TextStyle = TypographyDefaults.textStyle05
}
