package app.geometry

import androidx.navigation.NavDeepLink

/* Bridge: a destination's deep links (none) in package app.geometry. */

val NoDeepLinks: List<NavDeepLink> = emptyList()
