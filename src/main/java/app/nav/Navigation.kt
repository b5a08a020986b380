package app.nav

/* Bridge: compose-destinations' destination spec as the destinations of app.nav.screens write it, in package app.nav. */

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
