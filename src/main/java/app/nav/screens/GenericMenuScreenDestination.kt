/*
 * Defines the route for a generic menu screen with two string arguments, title and privacyText.
 * invoke delegates to createRoute, which writes both arguments into the path. argsFrom reads both
 * back from a Bundle and fails if either one is missing. CompiledContent takes the parsed
 * arguments from the scope and hands them to the menu screen along with the destinations
 * navigator.
 */
package app.nav.screens

import B3.DestinationContentRestart
import T4.GenericMenuScreens
import a2.NavTypes
import android.os.Bundle
import L5.*
import U.*
import app.ui.ActionDispatcher
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction

object GenericMenuScreenDestination : BaseRoute(), Y2.ArgumentsDestination<GenericMenuScreenDestinationNavArgs> {
    /**
     * There are two placeholders in a fixed order, and createRoute appends its segments in this
     * same order.
     */
    override val route = "generic_menu_screen/{title}/{privacyText}"

    override val baseRoute = "generic_menu_screen"

    /**
     * Declares both keys in route order, and their names must match the ones argsFrom reads.
     */
    override val arguments get() = listOf(
        a2.NavArguments.navArgument("title", ActionDispatcher(16)), a2.NavArguments.navArgument("privacyText", ActionDispatcher(17)),
    )

    override fun invoke(navArgs: GenericMenuScreenDestinationNavArgs): Direction {
        return createRoute(navArgs.title, navArgs.privacyText)
    }

    /**
     * Segments follow route order: title, then privacyText. Each value is passed to S2.StringNavTypes.serializeValue with
     * its own argument name.
     */
    fun createRoute(title: String?, privacyText: String): Direction {
        // invoke always passes non-null values here, so the nullable title type only widens what
        // direct callers may pass.
        return O4.Directions.direction(
            "generic_menu_screen/" + S2.StringNavTypes.serializeValue("title", title) + "/" + S2.StringNavTypes.serializeValue("privacyText", privacyText))
    }

    override val deepLinks = emptyList<Nothing>()

    override fun destinationStyle(): com.ramcosta.composedestinations.spec.DestinationStyle {
        return Y2.DestinationStyles.Default }

    /**
     * title is evaluated before privacyText, so a null bundle throws the title error first.
     */
    override fun argsFrom(bundle: Bundle?): GenericMenuScreenDestinationNavArgs {
        return GenericMenuScreenDestinationNavArgs(
            title = (if (bundle != null) NavTypes.StringNavType.get(
                bundle, "title"
            ) else null) ?: throw RuntimeException("'title' argument is mandatory, but was not present!"),
            privacyText = (if (bundle != null) NavTypes.StringNavType.get(
                bundle, "privacyText"
            ) else null) ?: throw RuntimeException("'privacyText' argument is mandatory, but was not present!")
        )
    }

    /**
     * The arguments come from scope.lazyNavArgs rather than from a Bundle here, and nothing is
     * remembered across compositions.
     */
    override fun CompiledContent(scope: DestinationScope<*>, composer: Composer, i: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(526448199)
        if ((((if (composerImpl.changed(scope)) 4 else 2) or i) and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // scope.lazyNavArgs must be a Lazy<*> holding this destination's nav args, or the casts throw.
            val destArgs = scope.lazyNavArgs as Lazy<*>
            val args = destArgs.value as GenericMenuScreenDestinationNavArgs
            // Passes the two strings and the scope's navigator, with 0 as the change flags.
            GenericMenuScreens.GenericMenuScreen(
                args.title, args.privacyText, scope.getDestinationsNavigator(), composerImpl, 0
            )
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope == null) {
            return
        }
        // Reruns with the original flags and scope, the same pattern as the other destinations.
        restartScope.updateScope(DestinationContentRestart(this, i, 7, scope))
    }

    override fun toString(): String {
        return "GenericMenuScreenDestination"
    }
}
