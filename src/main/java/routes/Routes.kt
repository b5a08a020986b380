package routes

import app.nav.screens.NavDestination

/** The routes that navigation options pop back to. */
object Routes {
    /** The home screen. */
    @JvmField val MAIN: String = NavDestination.Home.route

    /** The NavHost's start, the splash screen. */
    @JvmField val START: String = NavDestination.SplashScreenDestination.route
}

object NavRoutes {
    @JvmField val splash: String = Routes.START
}
