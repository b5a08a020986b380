package app.theme

import androidx.compose.ui.text.TextStyle
import theme.TypographyDefaults

/** The button label styles, from the theme's tokens. */
object TextStyles {
    @JvmField val buttonLabel: TextStyle = TypographyDefaults.textStyle04
    @JvmField val iconButtonLabel: TextStyle = TypographyDefaults.textStyle05
}
