@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * Bridge: foundation-layout's padding and size modifiers for the lowered code (classes PaddingModifiers and SizeModifiers
 * of this package), pointed at the real functions. A `default` bit set means that argument is
 * left at its default (0).
 */

/** padding, and the intrinsic height */
object PaddingModifiers {
    /** height(IntrinsicSize.Min): a row as tall as its tallest child, so a child can fill its height */
    @JvmStatic
    fun height(modifier: Modifier): Modifier = modifier.height(IntrinsicSize.Min)

    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        modifier.padding(
            if (default and 1 != 0) 0.dp else horizontal.dp,
            if (default and 2 != 0) 0.dp else vertical.dp
        )

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier =
        modifier.padding(
            if (default and 1 != 0) 0.dp else start.dp,
            if (default and 2 != 0) 0.dp else top.dp,
            if (default and 4 != 0) 0.dp else end.dp,
            if (default and 8 != 0) 0.dp else bottom.dp
        )
}

/** size */
object SizeModifiers {
    /** fillMaxSize() */
    @JvmField val fillMaxSize: Modifier = Modifier.fillMaxSize()

    /** width */
    @JvmStatic
    fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** fillMaxHeight() */
    @JvmField val fillMaxHeight: Modifier = Modifier.fillMaxHeight()

    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(min.dp, max.dp)
}

/** A row child's vertical alignment (RowScope.align), centred. */
fun VerticalAlignElement(): Modifier = with(RowScopeInstance) { Modifier.align(androidx.compose.ui.Alignment.CenterVertically) }
