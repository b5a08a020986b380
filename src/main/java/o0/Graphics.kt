package o0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/* Bridge: compose-ui-graphics colours and shapes for the lowered code in package o0. */

object PackedColors {
    /** Color.Unspecified as its packed value */
    @JvmField val Unspecified: Long = Color.Unspecified.value.toLong()

    /** Color.copy(alpha) on packed values */
    @JvmStatic
    fun copy(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}

object GraphicsShapes {
    @JvmField val Rectangle: Shape = RectangleShape
}
