@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package L5

import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import kotlin.reflect.KClass

/*
 * Bridge: compose-destinations' DestinationScope for the lowered code in package L5. Callers use
 * the members through `import L5.*`.
 */


/** buildDependencies() */
fun DestinationScope<*>.buildDependencies(composer: Composer): DestinationDependenciesContainer = composer.compose { buildDependencies() }

/** destinationsNavigator */
fun DestinationScope<*>.getDestinationsNavigator(): DestinationsNavigator = destinationsNavigator

/** navController */
fun DestinationScope<*>.getNavController(): NavController = navController

/** require(type): a dependency the NavHost provided */
fun DestinationDependenciesContainer.require(type: KClass<*>): Any =
    (this as DestinationDependenciesContainerImpl<*>).require(type as KClass<in Any>, false)

/** the nav args, as the lowered Content reads them */
val DestinationScope<*>.lazyNavArgs: Lazy<Any?> get() = lazyOf(navArgs)

/** destination */
fun DestinationScope<*>.getDestination() = destination

/** navBackStackEntry */
fun DestinationScope<*>.getNavBackStackEntry() = navBackStackEntry
