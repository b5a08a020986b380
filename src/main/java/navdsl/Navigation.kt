package navdsl

import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder

/* Bridge: compose-destinations' navigation options under readable made-up names in package navdsl. */

typealias NavOptionsDsl = DestinationsNavOptionsBuilder

/** The builder's own options (launchSingleTop). */
val NavOptionsDsl.options: NavOptionsDsl get() = this
