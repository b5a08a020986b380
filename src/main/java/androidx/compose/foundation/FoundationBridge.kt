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
 * Bridge: foundation's background, clickable, scroll modifiers under their R8 names (class a_2 of
 * this package). A set bit of `default` keeps that argument at its default.
 */

object a_2 {
    /** background(color, shape) with the colour packed */
    @JvmStatic
    fun a(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** clickable(enabled, onClickLabel, onClick) with the defaults for the set bits */
    @JvmStatic
    fun d(modifier: Modifier, onClickLabel: String?, onClick: () -> Unit, default: Int): Modifier =
        modifier.clickable(onClickLabel = if (default and 2 != 0) null else onClickLabel, onClick = onClick)

    @JvmStatic
    fun f(modifier: Modifier): Modifier = modifier.focusable()

    /** focusable(enabled, interactionSource) */
    @JvmStatic
    fun f(modifier: Modifier, enabled: Boolean, interactionSource: MutableInteractionSource?): Modifier =
        modifier.focusable(enabled, interactionSource)

    /** rememberScrollState() */
    @JvmStatic
    fun i(composer: Composer): ScrollState = composer.compose { rememberScrollState() }

    /** verticalScroll(state) */
    @JvmStatic
    fun j(modifier: Modifier, state: ScrollState, default: Int): Modifier = modifier.verticalScroll(state)
}

/** The border modifier element (width in dp): Modifier.border(width, brush, shape). */
fun BorderModifierNodeElement(width: Float, brush: Brush, shape: Shape): Modifier = Modifier.border(width.dp, brush, shape)
