package app.nav

import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import com.ramcosta.composedestinations.spec.RouteOrDirection

/* Bridge: compose-destinations' navigation options under readable made-up names in package app.nav. */

typealias NavigationBuilder = DestinationsNavOptionsBuilder
typealias PopUpToBuilder = androidx.navigation.PopUpToBuilder

/** popUpTo(route) { builder } */
fun NavigationBuilder.navigate(route: RouteOrDirection, builder: (Any?) -> Any?) = popUpTo(route) { builder(this) }

/** The builder's own options (launchSingleTop). */
val NavigationBuilder.options: NavigationBuilder get() = this

/** The app's merged navigation-option lambdas (kind 4: pop to the start inclusive, single top). */
typealias NavLambdas = app.ui.ActionDispatcher
