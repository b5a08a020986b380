@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Builds the app theme's Material 3 values from the tokens (ColorTokens, ShapeTokens,
 * TypographyDefaults), so that the UI, which reads the Material 3 colour scheme and typography,
 * gets the app's colours, shapes and text styles. Colours and text units travel as packed longs,
 * as in the tokens; a set bit of `default` (by the full TextStyle parameter index) keeps that
 * parameter's default.
 */
object AppTheme {
    /** The palette in the order primary, primary variant, secondary, secondary variant, background, surface, error, on primary, on secondary, on background, on surface, on error. */
    @JvmStatic
    fun colors(
        primary: Long, primaryVariant: Long, secondary: Long, secondaryVariant: Long, background: Long, surface: Long,
        error: Long, onPrimary: Long, onSecondary: Long, onBackground: Long, onSurface: Long, onError: Long, isLight: Boolean
    ): ColorScheme {
        fun c(value: Long) = Color(value.toULong())
        return if (isLight) {
            lightColorScheme(
                primary = c(primary), onPrimary = c(onPrimary), primaryContainer = c(primaryVariant),
                secondary = c(secondary), onSecondary = c(onSecondary), secondaryContainer = c(secondaryVariant),
                background = c(background), onBackground = c(onBackground), surface = c(surface), onSurface = c(onSurface),
                error = c(error), onError = c(onError)
            )
        } else {
            darkColorScheme(
                primary = c(primary), onPrimary = c(onPrimary), primaryContainer = c(primaryVariant),
                secondary = c(secondary), onSecondary = c(onSecondary), secondaryContainer = c(secondaryVariant),
                background = c(background), onBackground = c(onBackground), surface = c(surface), onSurface = c(onSurface),
                error = c(error), onError = c(onError)
            )
        }
    }

    @JvmStatic
    fun shapes(small: CornerBasedShape, medium: CornerBasedShape, large: CornerBasedShape): Shapes =
        Shapes(small = small, medium = medium, large = large)

    /**
     * The title style fills the display, headline and title slots, the two body styles the body and label slots.
     * bodyLarge (the text style MaterialTheme gives all text) and labelLarge (a button's label) take no colour of
     * their own, so a text takes the content colour of what it sits on: a button's label its button's.
     */
    @JvmStatic
    fun typography(title: TextStyle, body: TextStyle, bodySmall: TextStyle, default: Int): Typography =
        Typography(
            displayLarge = title, displayMedium = title, displaySmall = title,
            headlineLarge = title, headlineMedium = title, headlineSmall = title,
            titleLarge = title, titleMedium = title, titleSmall = title,
            bodyLarge = body.copy(color = Color.Unspecified), bodyMedium = bodySmall, bodySmall = bodySmall,
            labelLarge = body.copy(color = Color.Unspecified), labelMedium = bodySmall, labelSmall = bodySmall
        )

    @JvmStatic
    fun textStyle(color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: Int, letterSpacing: Int, lineHeight: Long, default: Int): TextStyle =
        copy(TextStyle.Default, color, fontSize, fontWeight, null, 0, lineHeight, null, null, default)

    @JvmStatic
    fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long,
        lineHeight: Long, background: Any?, textDecoration: Any?, default: Int
    ): TextStyle {
        fun given(bit: Int) = default and (1 shl bit) == 0
        return style.copy(
            color = if (given(0)) Color(color.toULong()) else style.color,
            fontSize = if (given(1)) TextUnit(fontSize) else style.fontSize,
            fontWeight = if (given(2)) fontWeight else style.fontWeight,
            fontFamily = if (given(5) && fontFamily != null) fontFamily else style.fontFamily,
            lineHeight = if (given(17)) TextUnit(lineHeight) else style.lineHeight
        )
    }
}

/** The colour of a selected item. */
object Colors {
    @JvmField val selected: Long = ColorTokens.color01
}

object Dimens {
    @JvmField val cornerRadius: Float = ShapeTokens.dimen01
}

object TextStyles {
    /** The big countdown value. */
    @JvmField val valueStyle: TextStyle = TypographyDefaults.textStyle09
    @JvmField val titleStyle: TextStyle = TypographyDefaults.textStyle06
}
