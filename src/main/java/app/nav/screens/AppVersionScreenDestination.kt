/*
 * Registers the about screen as an argument-free navigation destination whose content shows
 * AppVersionScreen with the scope's navigator.
 */
package app.nav.screens

import androidx.compose.runtime.Composer
import app.screens.AppVersionScreen
import bridge.compose
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute

/** The about screen's destination (app_version_screen): the app's version and build. */
object AppVersionScreenDestination : BaseRoute(), Y2.NoArgDestination {
    /**
     * Equal to baseRoute because the route has no argument placeholders.
     */
    override val route = "app_version_screen"

    override val baseRoute = "app_version_screen"

    override fun CompiledContent(scope: DestinationScope<*>, composer: Composer, changed: Int) =
        composer.compose { AppVersionScreen(scope.destinationsNavigator) }

    /**
     * A fixed name, as the object holds no state to print.
     */
    override fun toString(): String = "AppVersionScreenDestination"
}
