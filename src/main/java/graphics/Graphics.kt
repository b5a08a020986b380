package graphics

import androidx.compose.ui.graphics.Color

/* Bridge: compose-ui-graphics in package graphics. */

typealias SolidColor = androidx.compose.ui.graphics.SolidColor

/** Color of a packed colour, boxed (as a state holds it) for Java callers. */
object BoxedColors {
    @JvmStatic
    fun box(color: Long): Any = Color(color.toULong())
}

/** SolidColor of a packed colour */
fun SolidColor(color: Long): SolidColor = SolidColor(Color(color.toULong()))
