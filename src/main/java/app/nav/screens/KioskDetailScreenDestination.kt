/*
 * Defines the route for a kiosk detail screen that carries a KioskUiModel and a string key.
 * createRoute serializes the model with the kiosk nav type's converter, Base64url-encodes the
 * bytes and then route-encodes that text. argsFrom reads the model back through
 * P2.KioskNavType.instance.getKiosk and the key through the string nav type. CompiledContent takes
 * the parsed arguments from the scope and shows the detail screen with the navigator.
 */
package app.nav.screens

import B3.DestinationContentRestart
import a2.NavTypes
import android.os.Bundle
import kiosk.ui.KioskUiModel
import java.util.Base64
import L5.*
import U.*
import app.ui.ActionDispatcher
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction

object KioskDetailScreenDestination : BaseRoute(), Y2.ArgumentsDestination<KioskDetailScreenDestinationNavArgs> {
    /**
     * The kiosk slot comes first, and createRoute appends its segments in that order.
     */
    override val route = "kiosk_detail_screen/{kiosk}/{kioskKey}"

    override val baseRoute = "kiosk_detail_screen"

    override val arguments get() = listOf(
        a2.NavArguments.navArgument("kiosk", ActionDispatcher(18)), a2.NavArguments.navArgument("kioskKey", ActionDispatcher(19)),
    )

    override fun invoke(navArgs: KioskDetailScreenDestinationNavArgs): Direction {
        return createRoute(navArgs.kiosk, navArgs.kioskKey)
    }

    /**
     * Only kioskKey is checked for the placeholder and empty cases; the encoded model segment is
     * always passed through encode as is.
     */
    fun createRoute(kiosk: KioskUiModel, kioskKey: String): Direction {
        // The cast throws if P2.KioskNavType.instance.converter is not an A.KioskConverter.
        val serializer = P2.KioskNavType.instance.converter as A.KioskConverter
        // The URL-safe alphabet leaves out '+' and '/', so the encoded model cannot hold the slash
        // that separates segments; it still goes through a.AppScreens.encode below.
        val encoded = Base64.getUrlEncoder().encodeToString(serializer.encode(kiosk))
        // A key equal to its own placeholder, or an empty one, gets a marker in the route.
        return O4.Directions.direction(
            "kiosk_detail_screen/"
             + a.AppScreens.encode(encoded) + "/" + (if ("{kioskKey}" == kioskKey) "%02def%03" + a.AppScreens.encode(kioskKey)
            else if (kioskKey.isEmpty()) "%02%03" else a.AppScreens.encode(kioskKey))
        )
    }

    override val deepLinks = emptyList<Nothing>()

    override fun destinationStyle(): com.ramcosta.composedestinations.spec.DestinationStyle {
        return Y2.DestinationStyles.Default }

    /**
     * kiosk is read first, so a null bundle throws the kiosk error. The two arguments use
     * different nav types, matching how createRoute wrote them.
     */
    override fun argsFrom(bundle: Bundle?): KioskDetailScreenDestinationNavArgs {
        return KioskDetailScreenDestinationNavArgs(
            kiosk = (if (bundle != null) P2.KioskNavType.instance.getKiosk(
                bundle, "kiosk"
            ) else null) ?: throw RuntimeException("'kiosk' argument is mandatory, but was not present!"),
            kioskKey = (if (bundle != null) NavTypes.StringNavType.get(
                bundle, "kioskKey"
            ) else null) ?: throw RuntimeException("'kioskKey' argument is mandatory, but was not present!")
        )
    }

    /**
     * Uses the same skip and restart pattern as the other destinations, and reads its arguments
     * from the scope's lazy nav args.
     */
    override fun CompiledContent(scope: DestinationScope<*>, composer: Composer, i: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(605671631)
        if ((((if (composerImpl.changed(scope)) 4 else 2) or i) and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // scope.lazyNavArgs must be a Lazy<*> holding this destination's nav args, or the casts throw.
            val destArgs = scope.lazyNavArgs as Lazy<*>
            val args = destArgs.value as KioskDetailScreenDestinationNavArgs
            // Passes the model, the key, a null third argument, the navigator and then the
            // composer with 0 as the flags.
            y0.KioskDetailScreens.KioskDetailScreen(
                args.kiosk,
                args.kioskKey,
                null,
                scope.getDestinationsNavigator(),
                composerImpl,
                0
            )
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope == null) {
            return
        }
        restartScope.updateScope(DestinationContentRestart(this, i, 9, scope))
    }

    override fun toString(): String {
        return "KioskDetailScreenDestination"
    }
}
