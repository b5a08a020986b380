package o0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/* Bridge: compose-ui-graphics colours and shapes under their R8 names in package o0. */

object p_2 {
    /** Color.Unspecified as its packed value */
    @JvmField val c: Long = Color.Unspecified.value.toLong()

    /** Color.copy(alpha) on packed values */
    @JvmStatic
    fun b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}

object E_2 {
    @JvmField val a: Shape = RectangleShape
}
