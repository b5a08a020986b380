package routes

import app.nav.screens.NavDestination
import com.ramcosta.composedestinations.spec.RouteOrDirection

/** The routes that navigation pops back to. */
object Routes {
    /** Home, the kiosk list. */
    @JvmField
    val MAIN: RouteOrDirection = NavDestination.Home

    /** The NavHost's start, the splash screen. */
    @JvmField
    val START: RouteOrDirection = NavDestination.SplashScreenDestination
}
