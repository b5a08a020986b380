package app.nav

import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import com.ramcosta.composedestinations.spec.RouteOrDirection

/* Bridge: compose-destinations' navigation options under readable made-up names in package app.nav. */


/** popUpTo(route) { builder } */
fun DestinationsNavOptionsBuilder.navigate(route: RouteOrDirection, builder: (Any?) -> Any?) = popUpTo(route) { builder(this) }

/** The builder's own options (launchSingleTop). */
val DestinationsNavOptionsBuilder.options: DestinationsNavOptionsBuilder get() = this

/** The app's merged navigation-option lambdas (kind 4: pop to the start inclusive, single top). */

/* compose-destinations' destination with arguments, as the destinations of app.nav.screens write it. */

/** BaseRoute */

/** Direction */

/** DestinationStyle.Default */
val NavTypes: com.ramcosta.composedestinations.spec.DestinationStyle = com.ramcosta.composedestinations.spec.DestinationStyle.Default

/**
 * TypedDestinationSpec with its style named `navType`; the saved-state arguments are read through
 * `argsFrom(bundle)`, and the Content reads the arguments as `navArgsState` and navigates with
 * `createScope()`.
 */
interface NavDestination<T> : com.ramcosta.composedestinations.spec.TypedDestinationSpec<T> {
    val navType: com.ramcosta.composedestinations.spec.DestinationStyle

    override val style: com.ramcosta.composedestinations.spec.DestinationStyle get() = navType

    override fun argsFrom(savedStateHandle: androidx.lifecycle.SavedStateHandle): T =
        argsFrom(androidx.core.os.bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    /** the nav arguments' state */
    val com.ramcosta.composedestinations.scope.DestinationScope<*>.navArgsState: Any get() = app.state.ArgState(navArgs)

    /** destinationsNavigator */
    fun com.ramcosta.composedestinations.scope.DestinationScope<*>.createScope() = destinationsNavigator
}
