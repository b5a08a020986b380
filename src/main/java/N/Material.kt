@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import bridge.compose

/*
 * Bridge: Material 3 for the lowered code in package N (Text, the colour scheme and typography and
 * their composition locals), pointed at androidx.compose.material3. Colours travel as packed
 * longs, as in the lowered callers.
 */


object MaterialColorScheme {
    @JvmField val Local: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme
}

object MaterialTypography {
    @JvmField val Local: ProvidableCompositionLocal<Typography> = LocalTypography
}

fun ColorScheme.packedSurface(): Long = surface.value.toLong()
fun ColorScheme.packedError(): Long = error.value.toLong()
fun ColorScheme.packedOnSurface(): Long = onSurface.value.toLong()
fun ColorScheme.packedOnPrimary(): Long = onPrimary.value.toLong()
fun ColorScheme.packedPrimary(): Long = primary.value.toLong()

val Typography.displayLargeStyle: TextStyle get() = displayLarge
val Typography.titleSmallStyle: TextStyle get() = titleSmall
val Typography.bodySmallStyle: TextStyle get() = bodySmall

/** Text(text, modifier, color, fontSize, fontWeight, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style); a set bit of `default` (by the full Text's parameter index) keeps that parameter's default */
object Texts {
    @JvmStatic
    fun Text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) = composer.compose {
        fun given(bit: Int) = default and (1 shl bit) == 0
        Text(
            text!!,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (given(3)) TextUnit(fontSize) else TextUnit.Unspecified,
            fontWeight = if (given(5)) fontWeight else null,
            letterSpacing = if (given(7)) TextUnit(letterSpacing) else TextUnit.Unspecified,
            lineHeight = if (given(10)) TextUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(11) && overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
            softWrap = if (given(12)) softWrap else true,
            maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
            minLines = if (given(14)) minLines else 1,
            onTextLayout = if (given(15)) onTextLayout else null,
            style = if (given(16) && style != null) style else androidx.compose.material3.LocalTextStyle.current
        )
    }
}

/**
 * NavigationBarItem(selected, onClick, icon, modifier, enabled, label, alwaysShowLabel) with the
 * content colour of the selected and the other items. enabled and alwaysShowLabel come as
 * placeholders (no bits in `changed`, the default mask trimmed away), so they keep their defaults.
 */
object NavigationBarItems {
    @JvmStatic
    fun NavigationBarItem(
        rowScope: RowScope, selected: Boolean, onClick: () -> Unit, icon: ComposableLambda, modifier: Modifier, enabled: Boolean,
        label: ComposableLambda, alwaysShowLabel: Boolean, selectedColor: Long, unselectedColor: Long, composer: Composer, changed: Int
    ) = composer.compose {
        val selectedContent = Color(selectedColor.toULong())
        val otherContent = Color(unselectedColor.toULong())
        with(rowScope) {
            NavigationBarItem(
                selected,
                onClick,
                { icon.invoke(currentComposer, 0) },
                modifier,
                label = { label.invoke(currentComposer, 0) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = selectedContent, selectedTextColor = selectedContent, indicatorColor = Color.Transparent,
                    unselectedIconColor = otherContent, unselectedTextColor = otherContent
                )
            )
        }
    }
}

/**
 * ButtonDefaults.buttonColors(containerColor, contentColor); a set bit of `default` keeps that colour's default, save that a
 * disabled button's label takes the theme's onSurface whole: Material's (38% of it) does not read on the disabled container.
 */
object FilledButtonColors {
    @JvmStatic
    fun buttonColors(containerColor: Long, contentColor: Long, composer: Composer, changed: Int, default: Int): androidx.compose.material3.ButtonColors =
        composer.compose {
            val colors = androidx.compose.material3.ButtonDefaults.buttonColors()
            colors.copy(
                containerColor = if (default and 1 == 0) Color(containerColor.toULong()) else colors.containerColor,
                contentColor = if (default and 2 == 0) Color(contentColor.toULong()) else colors.contentColor,
                disabledContentColor = androidx.compose.material3.MaterialTheme.colorScheme.onSurface
            )
        }
}

/** Icon(painter, contentDescription, modifier, tint) with the tint packed */
object PainterIcons {
    @JvmStatic
    fun Icon(
        painter: androidx.compose.ui.graphics.painter.Painter, contentDescription: String?, modifier: Modifier, tint: Long,
        composer: Composer, changed: Int
    ) = composer.compose { androidx.compose.material3.Icon(painter, contentDescription, modifier, Color(tint.toULong())) }
}
