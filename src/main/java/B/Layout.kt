/*
 * Exposes Compose foundation-layout pieces as static members and fields for callers that pass a
 * Composer explicitly. The composable pieces (the row and column measure policies and Spacer) run
 * inside composer.compose on that composer. The Box policy, the arrangements and the RowScope
 * instance are returned directly. Each changed argument only matches the callers' signature and is
 * never passed on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import bridge.compose

/*
 * Bridge: foundation-layout for the lowered code in package B (Row/Column measure policies,
 * Arrangement, Spacer, PaddingValues, RowScope), pointed at androidx.compose.foundation.layout.
 */


/** RowScopeInstance as a value : the instance and weight(1f) in a scope (weight(scope, modifier)). */
object RowScopeInstance {
    /**
     * The library's own scope object, typed as RowScope so that callers can keep it and pass it to
     * weight.
     */
    @JvmField val instance: RowScope = androidx.compose.foundation.layout.RowScopeInstance

    /**
     * weight is a RowScope member extension, so it needs the scope as its receiver. The weight is
     * fixed at 1f, so weighted children split the row's leftover width equally.
     */
    @JvmStatic
    fun weight(scope: RowScope, modifier: Modifier): Modifier = with(scope) { modifier.weight(1f) }
}

/**
 * Center and SpaceBetween are HorizontalOrVertical, so the same fields serve both rows and
 * columns.
 */
object Arrangements {
    @JvmField val Start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Center: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val SpaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
}

/** rowMeasurePolicy */
object RowMeasurePolicies {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { rowMeasurePolicy(arrangement, alignment) }
}

/** columnMeasurePolicy */
object ColumnMeasurePolicies {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { columnMeasurePolicy(arrangement, alignment) }
}

/** Box's measure policy (maybeCachedBoxMeasurePolicy) */
object BoxMeasurePolicies {
    /**
     * This is not composable, so it takes no composer; its arguments go straight to the library.
     */
    @JvmStatic
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

/** Spacer */
object Spacers {
    @JvmStatic
    fun Spacer(composer: Composer, modifier: Modifier) = composer.compose { Spacer(modifier) }
}

/** PaddingValues(start, top, end, bottom) */
fun PaddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
