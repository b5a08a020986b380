package layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/* Bridge: foundation-layout under readable made-up names in package layout. */


object Arrangements {
    @JvmField val START: androidx.compose.foundation.layout.Arrangement.Horizontal = B.Arrangements.Start
    @JvmField val TOP: androidx.compose.foundation.layout.Arrangement.Vertical = B.Arrangements.Top
}

object Arrangement {
    @JvmField val start: androidx.compose.foundation.layout.Arrangement.Horizontal = B.Arrangements.Start
    @JvmField val top: androidx.compose.foundation.layout.Arrangement.Vertical = B.Arrangements.Top
}

object ColumnPolicies {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        B.ColumnMeasurePolicies.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

object Columns {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        B.ColumnMeasurePolicies.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

object Rows {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        B.RowMeasurePolicies.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

object Spacers {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = B.Spacers.Spacer(composer, modifier)
}

fun Spacer(composer: Composer, modifier: Modifier) = B.Spacers.Spacer(composer, modifier)

object RowPolicies {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        B.RowMeasurePolicies.rowMeasurePolicy(arrangement, alignment, composer, changed)
}
