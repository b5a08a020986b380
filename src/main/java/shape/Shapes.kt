package shape

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/* Bridge: foundation's rounded corner shapes in package shape. */

/** CornerSize(dp) */
fun DpCornerSize(size: Float): androidx.compose.foundation.shape.CornerSize = androidx.compose.foundation.shape.CornerSize(size.dp)

