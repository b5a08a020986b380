package u

import androidx.compose.animation.AnimatedVisibilityScope

/* Bridge: compose-animation under its R8 names in package u. */

typealias r_2 = AnimatedVisibilityScope
