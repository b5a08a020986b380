@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package units

import androidx.compose.ui.unit.sp

/* Bridge: compose-ui-unit's sp under a readable made-up name in package units. */

object TextUnits {
    /** n.sp as its packed value */
    @JvmStatic
    fun sp(value: Int): Long = value.sp.packedValue
}
