package navdsl

import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder

/*
 * Bridge: compose-destinations' navigation options builder under readable made-up names in
 * package navdsl. Callers use the members through `import navdsl.*`.
 */

typealias NavOptionsDsl = DestinationsNavOptionsBuilder
typealias NavOptionsConfig = DestinationsNavOptionsBuilder

/** The builder's own options (launchSingleTop, restoreState). */
val DestinationsNavOptionsBuilder.options: DestinationsNavOptionsBuilder get() = this

/** popUpTo(route) */
fun DestinationsNavOptionsBuilder.popUpTo(route: String, builder: (androidx.navigation.PopUpToBuilder) -> Any?) =
    popUpTo(com.ramcosta.composedestinations.spec.Direction(route)) { builder(this) }
