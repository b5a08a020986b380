package app.geometry

import androidx.navigation.NavDeepLink

/* Bridge: a destination's deep links (none) under the name used in package app.geometry. */

val ReferenceFrame: List<NavDeepLink> = emptyList()
