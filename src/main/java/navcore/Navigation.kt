package navcore

/* Bridge: androidx.navigation's option builders under readable made-up names in package navcore. */

typealias NavOptionsBuilder = androidx.navigation.NavOptionsBuilder
typealias PopUpToBuilder = androidx.navigation.PopUpToBuilder
typealias NavArgumentBuilder = androidx.navigation.NavArgumentBuilder

/** type = navType */
fun NavArgumentBuilder.setType(navType: androidx.navigation.NavType<*>) {
    type = navType
}

/** popUpTo(route) { builder } with a one-argument lambda on the PopUpToBuilder */
fun NavOptionsBuilder.popUpTo(route: String, builder: (Any?) -> Any?) = popUpTo(route) { builder(this) }
