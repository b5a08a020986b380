package navdsl

import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder

/* Bridge: compose-destinations' navigation options in package navdsl. */

/** The builder's own options (launchSingleTop). */
val DestinationsNavOptionsBuilder.options: DestinationsNavOptionsBuilder get() = this

/** popUpTo(route) { builder } with a one-argument lambda on the PopUpToBuilder */
fun DestinationsNavOptionsBuilder.popUpTo(route: com.ramcosta.composedestinations.spec.RouteOrDirection, builder: (Any?) -> Any?) =
    popUpTo(route) { builder(this) }
