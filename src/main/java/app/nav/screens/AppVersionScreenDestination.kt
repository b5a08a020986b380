package app.nav.screens

import androidx.compose.runtime.Composer
import app.screens.AppVersionScreen
import bridge.compose

/** The about screen's destination (app_version_screen): the app's version and build. */
object AppVersionScreenDestination : Y2.a_2(), Y2.n_2 {
    override val route = "app_version_screen"

    override val baseRoute = "app_version_screen"

    override fun b(scope: L5.a_2, composer: Composer, changed: Int) =
        composer.compose { AppVersionScreen(scope.destinationsNavigator) }

    override fun toString(): String = "AppVersionScreenDestination"
}
