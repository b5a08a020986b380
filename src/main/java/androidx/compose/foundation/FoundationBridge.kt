package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import bridge.compose

/*
 * Bridge: foundation's background, clickable, scroll modifiers for the lowered code (class FoundationModifiers of
 * this package). A set bit of `default` keeps that argument at its default.
 */

object FoundationModifiers {
    /** background(color, shape) with the colour packed */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** clickable(enabled, onClickLabel, onClick) with the defaults for the set bits */
    @JvmStatic
    fun clickable(modifier: Modifier, onClickLabel: String?, onClick: () -> Unit, default: Int): Modifier =
        modifier.clickable(onClickLabel = if (default and 2 != 0) null else onClickLabel, onClick = onClick)

    @JvmStatic
    fun focusable(modifier: Modifier): Modifier = modifier.focusable()

    /** focusable(enabled, interactionSource) */
    @JvmStatic
    fun focusable(modifier: Modifier, enabled: Boolean, interactionSource: MutableInteractionSource?): Modifier =
        modifier.focusable(enabled, interactionSource)

    /** rememberScrollState() */
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = composer.compose { rememberScrollState() }

    /** verticalScroll(state) */
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, default: Int): Modifier = modifier.verticalScroll(state)
}

/** The border modifier element (width in dp): Modifier.border(width, brush, shape). */
fun BorderModifierNodeElement(width: Float, brush: Brush, shape: Shape): Modifier = Modifier.border(width.dp, brush, shape)
