package theme

import androidx.compose.ui.text.TextStyle

/** The app's named text styles, from the typography tokens. */
object AppTypography {
    val title: TextStyle = TypographyDefaults.textStyles.titleLarge
}
