/*
 * Describes a dialog destination with one required string argument, message, shown through the
 * library's default dialog style. invoke forwards to buildRoute, which appends the encoded message
 * to the base route, with markers for an empty message or one equal to its placeholder. argsFrom
 * reads the message back from the Bundle through StringNavTypes.StringNavType. Content passes it,
 * with a navigation scope, to SimpleDialog.
 */
package app.nav.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import S2.StringNavTypes
import app.dialog.SimpleDialog
import app.geometry.NoDeepLinks
import app.nav.NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DestinationStyle
import O4.Directions
import app.state.ArgState
import com.ramcosta.composedestinations.scope.DestinationScope
import app.ui3.encodeUrlArg

object SimpleDialogDestination : BaseRoute(), NavDestination<SimpleDialogDestinationNavArgs> {
    override val arguments
        get() = listOf(
            navArgument(name = "message") { type = StringNavTypes.StringNavType }
        )
    /**
     * dialogStyle is read only when this getter runs, which is after object initialization has set
     * it.
     */
    override val navType: DestinationStyle
        get() = dialogStyle
    override val baseRoute: String
        get() = "simple_dialog"
    override val deepLinks
        get() = NoDeepLinks
    /**
     * Unlike the other destinations in these files, this pattern is a literal string and is not
     * built through DestinationRoutes.route; its {message} segment must match the argument name.
     */
    override val route: String = "simple_dialog/{message}"
    private val dialogStyle = DestinationStyle.Dialog.Default
    override fun invoke(navArgs: SimpleDialogDestinationNavArgs): Direction = with(navArgs) {
        buildRoute(message = message)
    }

    override fun argsFrom(bundle: Bundle?): SimpleDialogDestinationNavArgs = actOnBundle(bundle)
    private fun actOnBundle(args: Bundle?): SimpleDialogDestinationNavArgs {
        val messageArg = run {
            // A null bundle and a missing key both lead to the RuntimeException below.
            val maybeValue = (if (args != null) StringNavTypes.StringNavType.get(args, "message") else null)
            maybeValue ?: throw RuntimeException("'message' argument is mandatory, but was not present!")
        }
        return SimpleDialogDestinationNavArgs(message = messageArg)
    }

    // A value equal to the placeholder itself gets a marker prefix; an empty one a marker alone.
    fun buildRoute(message: String): Direction = Directions.direction(
        "simple_dialog/" + when {
            "{message}" == message -> "%02def%03" + encodeUrlArg(message)
            // For example, "" gives "simple_dialog/%02%03", and a message of exactly "{message}"
            // gives "simple_dialog/%02def%03" followed by encodeUrlArg("{message}").
            message.isEmpty() -> "%02%03"
            else -> encodeUrlArg(message)
        }
    )

    @Composable
    override fun DestinationScope<SimpleDialogDestinationNavArgs>.Content() {
        // The args cast throws ClassCastException if navArgsState holds anything other than this
        // destination's nav args.
        SimpleDialog(
            message = ((navArgsState as ArgState<*>).value as SimpleDialogDestinationNavArgs).message,
            navController = createScope()
        )
    }

    override fun toString(): String = "SimpleDialogDestination"
}
