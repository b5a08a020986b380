/*
 * Declares the one root graph the NavHost is built from, as a Compose Destinations spec: its route
 * name, where it starts, the destinations it holds and the fade transitions between them.
 */
package graphs

import app.nav.screens.NavDestination
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

/** The app's navigation graphs. */
object NavGraphs {
    /** The NavHost's graph: it starts at the splash screen and holds the app's destinations. */
    val root: DirectionNavHostGraphSpec = object : DirectionNavHostGraphSpec {
        override val route: String = "root"
        // The graph opens on the splash destination, which takes no arguments (TypedRoute<Unit>);
        // defaultStartDirection names the same destination.
        override val startRoute: TypedRoute<Unit> = NavDestination.SplashScreenDestination
        override val defaultStartDirection = NavDestination.SplashScreenDestination
        // A destination has to be in this list to be part of the root graph; both the
        // NavDestination members and the app.nav.screens ones are gathered here.
        override val destinations: List<TypedDestinationSpec<*>> = listOf(
            NavDestination.SplashScreenDestination,
            NavDestination.LoginDestination,
            NavDestination.BiometricActivatedScreenDestination,
            NavDestination.Navigation,
            NavDestination.Home,
            NavDestination.MyProfileScreenDestination,
            NavDestination.AssistanceScreenDestination,
            app.nav.screens.KioskDetailScreenDestination,
            app.nav.screens.NewsScreenDestination,
            app.nav.screens.GenericMenuScreenDestination,
            app.nav.screens.WebViewScreenDestination,
            app.nav.screens.SimpleDialogDestination,
            app.nav.screens.DetailDestination,
            app.nav.screens.AppVersionScreenDestination,
            app.nav.screens.MaintenanceScreenDestination,
        )
        override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions
        // A readable name when the graph is printed, apart from its route string.
        override fun toString(): String = "RootGraph"
    }
}
