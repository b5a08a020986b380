package shape

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/* Bridge: foundation's rounded corner shapes under readable made-up names in package shape. */


object CornerShapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = androidx.compose.foundation.shape.RoundedCornerShape(radius.dp)
}

/** CornerSize(dp) */
fun DpCornerSize(size: Float): androidx.compose.foundation.shape.CornerSize = androidx.compose.foundation.shape.CornerSize(size.dp)

object RoundedCorners {
    @JvmStatic
    fun roundedCornerShape(radius: Float): RoundedCornerShape = androidx.compose.foundation.shape.RoundedCornerShape(radius.dp)
}
