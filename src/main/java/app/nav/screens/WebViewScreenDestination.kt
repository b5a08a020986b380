/*
 * Describes a screen with one required string argument, url. Unlike the news and dialog
 * destinations, invoke builds the route itself rather than through a separate buildRoute. It
 * applies the same marker rules for an empty value or one equal to its placeholder. argsFrom reads
 * url back from the Bundle through StringNavTypes.StringNavType, and Content passes it as text to
 * ErrorMessage together with a navigation scope.
 */
package app.nav.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import S2.StringNavTypes
import app.geometry.NoDeepLinks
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
import app.util.ErrorMessage

object WebViewScreenDestination : BaseRoute(), NavDestination<WebViewScreenDestinationNavArgs> {
    override val arguments
        get() = listOf(
            navArgument(name = "url") { type = StringNavTypes.StringNavType }
        )
    override val navType: DestinationStyle
        get() = DestinationStyles.Default
    override val baseRoute: String
        get() = "web_view_screen"
    override val deepLinks
        get() = NoDeepLinks
    /**
     * The {url} segment of this pattern is filled by invoke.
     */
    override val route: String = DestinationRoutes.route("web_view_screen", "/{url}")

    // A value equal to the placeholder itself gets a marker prefix; an empty one a marker alone.
    override fun invoke(navArgs: WebViewScreenDestinationNavArgs): Direction = with(navArgs) { Directions.direction(
        "web_view_screen/" + when {
            "{url}" == url -> "%02def%03" + encodeUrlArg(url)
            // For example, "" gives "web_view_screen/%02%03"; any other ordinary value is only
            // passed through encodeUrlArg.
            url.isEmpty() -> "%02%03"
            else -> encodeUrlArg(url)
        }
    )
    }

    override fun argsFrom(bundle: Bundle?): WebViewScreenDestinationNavArgs = actOnBundle(bundle)
    private fun actOnBundle(args: Bundle?): WebViewScreenDestinationNavArgs {
        val urlArg = run {
            // A null bundle and a missing key both lead to the RuntimeException below.
            val maybeValue = (if (args != null) StringNavTypes.StringNavType.get(args, "url") else null)
            maybeValue ?: throw RuntimeException("'url' argument is mandatory, but was not present!")
        }
        return WebViewScreenDestinationNavArgs(url = urlArg)
    }

    @Composable
    override fun DestinationScope<WebViewScreenDestinationNavArgs>.Content() {
        // The url string becomes ErrorMessage's text, and createScope() supplies its navigator.
        ErrorMessage(
            text = ((navArgsState as ArgState<*>).value as WebViewScreenDestinationNavArgs).url,
            navigator = createScope()
        )
    }

    override fun toString(): String = "WebViewScreenDestination"
}
