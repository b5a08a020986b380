/*
 * Describes the news screen, which takes one required string argument, newsText. invoke forwards
 * to buildRoute, which appends the text to the base route. The text is encoded by encodeUrlArg,
 * with markers for an empty text or one equal to its own placeholder. argsFrom reads the text back
 * from the Bundle through StringNavTypes.StringNavType, and Content passes it, with a navigation
 * scope, to NewsContent.
 */
package app.nav.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import S2.StringNavTypes
import app.config.NewsContent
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

object NewsScreenDestination : BaseRoute(), NavDestination<NewsScreenDestinationNavArgs> {
    override val arguments
        get() = listOf(
            navArgument(name = "newsText") { type = StringNavTypes.StringNavType }
        )
    override val navType: DestinationStyle
        get() = DestinationStyles.Default
    override val baseRoute: String
        get() = "news_screen"
    override val deepLinks
        get() = NoDeepLinks
    /**
     * The {newsText} segment of this pattern is the slot that buildRoute fills.
     */
    override val route: String = DestinationRoutes.route("news_screen", "/{newsText}")
    override fun invoke(navArgs: NewsScreenDestinationNavArgs): Direction = with(navArgs) {
        buildRoute(newsText = newsText)
    }

    override fun argsFrom(bundle: Bundle?): NewsScreenDestinationNavArgs = actOnBundle(bundle)
    private fun actOnBundle(args: Bundle?): NewsScreenDestinationNavArgs {
        val newsTextArg = run {
            // A null bundle and a missing key both end in the RuntimeException below, so the
            // screen never opens without text.
            val maybeValue = (if (args != null) StringNavTypes.StringNavType.get(args, "newsText") else null)
            maybeValue ?: throw RuntimeException("'newsText' argument is mandatory, but was not present!")
        }
        return NewsScreenDestinationNavArgs(newsText = newsTextArg)
    }

    // A value equal to the placeholder itself gets a marker prefix; an empty one a marker alone.
    fun buildRoute(newsText: String): Direction = Directions.direction(
        "news_screen/" + when {
            "{newsText}" == newsText -> "%02def%03" + encodeUrlArg(newsText)
            // For example, "" gives the route "news_screen/%02%03", so the path segment is never
            // empty.
            newsText.isEmpty() -> "%02%03"
            else -> encodeUrlArg(newsText)
        }
    )

    @Composable
    override fun DestinationScope<NewsScreenDestinationNavArgs>.Content() {
        // createScope() supplies what NewsContent gets as navController, and the args cast throws
        // ClassCastException if navArgsState holds anything else.
        NewsContent(
            newsText = ((navArgsState as ArgState<*>).value as NewsScreenDestinationNavArgs).newsText,
            navController = createScope()
        )
    }

    override fun toString(): String = "NewsScreenDestination"
}
