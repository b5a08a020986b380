/*
 * Defines the route for a detail screen with one string argument, name. invoke writes the argument
 * into the route and argsFrom reads it back from a Bundle. CompiledContent renders the screen with
 * a result navigator that it remembers across recompositions. Only the segment after "detail/"
 * carries the argument, so route, baseRoute and invoke must agree on that prefix.
 */
package app.nav.screens

import B3.DestinationContentRestart
import a2.NavTypes
import android.os.Bundle
import L5.*
import U.*
import app.detail.DetailNavArgs
import app.ui.ActionDispatcher
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction

object DetailDestination : BaseRoute(), Y2.ArgumentsDestination<DetailNavArgs> {
    /**
     * The {name} placeholder is the only argument slot, and its key matches the one that arguments
     * declares and argsFrom reads.
     */
    override val route = "detail/{name}"

    override val baseRoute = "detail"

    /**
     * A getter, so every read builds a new list; the single key must stay equal to the one
     * argsFrom reads.
     */
    override val arguments get() = listOf(a2.NavArguments.navArgument("name", ActionDispatcher(15)))

    override fun invoke(navArgs: DetailNavArgs): Direction {
        // Example: "{name}" becomes "detail/%02def%03" followed by encode("{name}"), and "" becomes
        // "detail/%02%03".
        val name = navArgs.name
        // A value equal to its own placeholder, or an empty one, gets a marker in the route.
        return O4.Directions.direction(
            "detail/" + (if ("{name}" == name) "%02def%03" + a.AppScreens.encode(name)
            else if (name.isEmpty()) "%02%03" else a.AppScreens.encode(name))
        )
    }

    override val deepLinks = emptyList<Nothing>()

    override fun destinationStyle(): com.ramcosta.composedestinations.spec.DestinationStyle {
        return Y2.DestinationStyles.Default }

    /**
     * A null bundle and a missing key both fall to the elvis, so either one throws the same
     * RuntimeException; there is no default value.
     */
    override fun argsFrom(bundle: Bundle?): DetailNavArgs {
        return DetailNavArgs(
            (if (bundle != null) NavTypes.StringNavType.get(
                bundle, "name"
            ) else null) ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        )
    }

    /**
     * Renders inside a restart group so Compose can rerun just this function; i carries the
     * caller's change flags and is or-ed into the skip test.
     */
    override fun CompiledContent(scope: DestinationScope<*>, composer: Composer, i: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(-364313681)
        // Example: i = 0 with a changed scope gives 4, and 4 and 3 is 0, which is not 2, so the
        // body runs even when skipping is allowed.
        if ((((if (composerImpl.changed(scope)) 4 else 2) or i) and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // Passed to the changed check below, so a change to this value also rebuilds the
            // remembered navigator.
            val rememberKey = S2.StringNavTypes.StringNavType
            // Each startReplaceGroup call here is matched by one end(false) below. Keep the counts equal.
            composerImpl.startReplaceGroup(-1303963696)
            val destination = scope.getDestination()
            val navController = scope.getNavController()
            val backStackEntry = scope.getNavBackStackEntry()
            composerImpl.startReplaceGroup(951055888)
            composerImpl.startReplaceGroup(-1224400529)
            val navControllerChanged = composerImpl.changed(navController)
            // Kotlin's or on Booleans does not short-circuit, so every changed call runs on each
            // composition and each input keeps its own slot in a stable order.
            val inputsChanged = composerImpl.changed(backStackEntry) or navControllerChanged or composerImpl.changed(destination)
            val invalid = composerImpl.changed(rememberKey) or inputsChanged
            var remembered = composerImpl.rememberedValue()
            // Composer.Empty means nothing has been remembered at this slot yet, as on first
            // composition.
            if (invalid || remembered === Composer.Empty) {
                // Built from the controller and the destination's runtime class, then stored so
                // later compositions reuse it.
                remembered = W2.StringResultBackNavigator(navController, destination::class)
                composerImpl.updateRememberedValue(remembered)
            }
            val holder = remembered as W2.StringResultBackNavigator
            composerImpl.end(false)
            // Runs on every composition with the remembered holder, before the screen is emitted.
            holder.handleCanceled(0, composerImpl)
            composerImpl.end(false)
            composerImpl.end(false)
            // The screen gets the same holder instance until one of the four remember inputs
            // changes.
            G2.HomeScreens.DetailScreen(null, holder, composerImpl, 0)
        }
        val restartScope = composerImpl.endRestartGroup()
        // A null result means there is no scope to restart, so nothing is registered.
        if (restartScope == null) {
            return
        }
        // Registers how to rerun this function with the same flags and scope when the group is
        // invalidated.
        restartScope.updateScope(DestinationContentRestart(this, i, 6, scope))
    }

    override fun toString(): String {
        return "DetailDestination"
    }
}
