package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.screens.profileMenu
import menuitems.MenuItem
import es.valrelor.kioscos.core.KioscosApplication
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import bridge.compose
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.NavHostEngine
import com.ramcosta.composedestinations.spec.TypedNavHostGraphSpec

/** The stability flags of the root graph's class, as the lowered NavHost caller reads them. */
object NavGraph {
    @JvmField val stable: Int = 0
}

/**
 * The app's NavHost (compose-destinations' DestinationsNavHost) as the lowered root content calls
 * it. Unless the caller builds them, the destinations get a FocusRequester as their dependency.
 */
fun NavGraphHost(
    navGraph: TypedNavHostGraphSpec<*>,
    modifier: Modifier,
    start: Direction,
    engine: NavHostEngine?,
    navController: NavHostController?,
    navHostController: NavHostController,
    dependenciesContainerBuilder: (@Composable DependenciesContainerBuilder<*>.() -> Unit)?,
    provideCustomTypeSerializers: Any?,
    composer: Composer,
    changed: Int,
) = composer.compose {
    // The profile menu's rows for the stored configuration, read again at each destination. The
    // destinations keep the dependency they were built with, so the list reads the rows as they draw.
    val context = LocalContext.current
    val entry by (navController ?: navHostController).currentBackStackEntryAsState()
    val rows = produceState(profileMenu(context, null), entry) {
        value = profileMenu(context, (context.applicationContext as KioscosApplication).appComponent.storedConfigUseCase.get().fetchAppConfig())
    }
    val menu = remember(rows) {
        object : AbstractList<MenuItem>() {
            override val size: Int get() = rows.value.size
            override fun get(index: Int): MenuItem = rows.value[index]
        }
    }
    DestinationsNavHost(
        navGraph = navGraph,
        modifier = modifier,
        start = start,
        navController = navController ?: navHostController,
        dependenciesContainerBuilder = dependenciesContainerBuilder ?: {
            val focusRequester = remember { FocusRequester() }
            dependency(focusRequester)
            dependency(menu)
        }
    )
}
