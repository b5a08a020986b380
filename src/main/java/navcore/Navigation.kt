package navcore

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.NavArgumentBuilder

/* Bridge: androidx.navigation's option builders in package navcore. */


/** type = navType */
fun NavArgumentBuilder.setType(navType: androidx.navigation.NavType<*>) {
    type = navType
}

/** popUpTo(route) { builder } with a one-argument lambda on the PopUpToBuilder */
fun NavOptionsBuilder.popUpTo(route: String, builder: (Any?) -> Any?) = popUpTo(route) { builder(this) }
