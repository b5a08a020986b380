/*
 * Describes a navigation screen whose one required argument is a DayMaintenance object. invoke
 * forwards to buildRoute, which Java-serializes the object, Base64url-encodes it, passes it
 * through encodeUrlArg and appends it to the base route. On arrival, argsFrom reads the object
 * back from the Bundle through the BundleValueAdapters.maintenance nav type and wraps it in the
 * nav-args class. Content then hands it to MaintenanceContent.
 */
package app.nav.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import app.bundle.BundleValueAdapters
import app.geometry.NoDeepLinks
import app.maintenance.MaintenanceContent
import app.model.DayMaintenance
import app.nav.NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import Y2.DestinationStyles
import com.ramcosta.composedestinations.spec.DestinationStyle
import O4.Directions
import app.state.ArgState
import app.strings.DestinationRoutes
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ui3.encodeUrlArg
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.Base64

/**
 * Screen destination whose one argument, a DayMaintenance, travels inside the route as Base64url
 * text of its Java serialization.
 */
object MaintenanceScreenDestination : BaseRoute(), NavDestination<MaintenanceScreenDestinationNavArgs> {
    /**
     * The argument's name must match the {maintenance} placeholder in route and the key that
     * actOnBundle reads.
     */
    override val arguments
        get() = listOf(
            navArgument(name = "maintenance") { type = BundleValueAdapters.maintenance }
        )
    override val navType: DestinationStyle
        get() = DestinationStyles.Default
    override val baseRoute: String
        get() = "maintenance_screen"
    override val deepLinks
        get() = NoDeepLinks
    /**
     * This is the pattern for the navigation graph; buildRoute fills the {maintenance} segment.
     */
    override val route: String = DestinationRoutes.route("maintenance_screen", "/{maintenance}")
    override fun invoke(navArgs: MaintenanceScreenDestinationNavArgs): Direction =
        buildRoute(maintenance = navArgs.maintenance)

    override fun argsFrom(bundle: Bundle?): MaintenanceScreenDestinationNavArgs = actOnBundle(bundle)
    private fun actOnBundle(args: Bundle?): MaintenanceScreenDestinationNavArgs {
        val maintenanceArg = run {
            // A null bundle and a missing key both end in the exception below, and a stored value
            // of another type fails the cast with ClassCastException.
            val maybeValue = (if (args != null) BundleValueAdapters.maintenance.get(args, "maintenance") else null) as DayMaintenance?
            maybeValue ?: throw RuntimeException("'maintenance' argument is mandatory, but was not present!")
        }
        return MaintenanceScreenDestinationNavArgs(maintenance = maintenanceArg)
    }

    // The argument is Java-serialized and Base64url-encoded into the route.
    fun buildRoute(maintenance: DayMaintenance) = Directions.direction(
        "maintenance_screen/" + encodeUrlArg(
            ByteArrayOutputStream().use { stream ->
                val objectStream = ObjectOutputStream(stream)
                // DayMaintenance must be Serializable, or writeObject throws
                // NotSerializableException.
                objectStream.writeObject(maintenance)
                // ObjectOutputStream buffers what it writes, so it must be flushed before
                // toByteArray or the bytes may be incomplete.
                objectStream.flush()
                // The URL-safe alphabet uses - and _ where standard Base64 uses + and /, so the
                // text can sit in a path segment.
                Base64.getUrlEncoder().encodeToString(stream.toByteArray())
            }
        )
    )

    @Composable
    override fun DestinationScope<MaintenanceScreenDestinationNavArgs>.Content() {
        // If navArgsState is not an ArgState holding this destination's nav args, either cast
        // throws ClassCastException during composition.
        MaintenanceContent(
            maintenance = ((navArgsState as ArgState<*>).value as MaintenanceScreenDestinationNavArgs).maintenance
        )
    }

    override fun toString(): String = "MaintenanceScreenDestination"
}
