package app.nav.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.args.ArgumentFactory
import app.ble.BleErrorUtils
import app.bundle.BundleValueAdapters
import app.geometry.ReferenceFrame
import app.maintenance.MaintenanceContent
import app.model.DayMaintenance
import app.nav.NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import Y2.DestinationStyles
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.routes.NavRouteFactory
import app.state.ArgState
import app.strings.PrefixUtils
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
    override val arguments
        get() = BleErrorUtils.argumentsOf(
            ArgumentFactory.argument(name = "maintenance") { type = BundleValueAdapters.maintenance }
        )
    override val navType: DestinationStyle
        get() = DestinationStyles.Default
    override val baseRoute: String
        get() = "maintenance_screen"
    override val deepLinks
        get() = ReferenceFrame
    override val route: String = PrefixUtils.routeWithPrefix("maintenance_screen", "/{maintenance}")
    override fun invoke(navArgs: MaintenanceScreenDestinationNavArgs): Direction =
        buildRoute(maintenance = navArgs.maintenance)

    override fun argsFrom(bundle: Bundle?): MaintenanceScreenDestinationNavArgs = actOnBundle(bundle)
    private fun actOnBundle(args: Bundle?): MaintenanceScreenDestinationNavArgs {
        val maintenanceArg = run {
            // A null bundle and a missing key both end in the exception below; there is no default
            // value.
            val maybeValue = (if (args != null) BundleValueAdapters.maintenance.read(args, "maintenance") else null) as DayMaintenance?
            maybeValue ?: throw RuntimeException("'maintenance' argument is mandatory, but was not present!")
        }
        return MaintenanceScreenDestinationNavArgs(maintenance = maintenanceArg)
    }

    // The argument is Java-serialized and Base64url-encoded into the route.
    fun buildRoute(maintenance: DayMaintenance) = NavRouteFactory.create2(
        "maintenance_screen/" + encodeUrlArg(
            ByteArrayOutputStream().use { stream ->
                val objectStream = ObjectOutputStream(stream)
                // DayMaintenance must be Serializable, or writeObject throws
                // NotSerializableException.
                objectStream.writeObject(maintenance)
                // ObjectOutputStream buffers its output, so without this flush toByteArray can
                // miss the end of the object.
                objectStream.flush()
                // Never empty, because ObjectOutputStream always writes a stream header first. The
                // text grows by about 4/3, so 30 serialized bytes become 40 characters.
                Base64.getUrlEncoder().encodeToString(stream.toByteArray())
            }
        )
    )

    @Composable
    override fun DestinationScope<MaintenanceScreenDestinationNavArgs>.Content() {
        MaintenanceContent(
            maintenance = ((navArgsState as ArgState<*>).value as MaintenanceScreenDestinationNavArgs).maintenance
        )
    }

    override fun toString(): String = "MaintenanceScreenDestination"
}
