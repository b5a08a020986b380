package app.geometry

import androidx.navigation.NavDeepLink

/* Bridge: a destination without deep links (emptyList()), under its name in package app.geometry. */

val ReferenceFrame: List<NavDeepLink> = emptyList()
