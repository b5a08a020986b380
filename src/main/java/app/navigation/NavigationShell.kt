package app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import app.nav.screens.NavDestination
import app.ui3.rememberProfileMenu
import core.data.preferences.TextPayload
import core.data.preferences.read
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.first
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import graphs.NavGraphs

/**
 * The navigation shell (the "navigation" destination): the kiosks, profile and assistance screens
 * in its own NavHost, starting at home, with the bottom bar (NavContent kind 0) over the shell's
 * screens. Picking an item shows its screen, one entry per screen above home.
 */
@Composable
fun NavigationShell() {
    val navController = rememberNavController()
    val current by navController.currentDestinationAsState()
    val items = O3.c_2.items
    val menu = rememberProfileMenu(navController)
    // The session's end (the profile menu's close session clears its tokens) leads back to login.
    val dataStore = (LocalContext.current.applicationContext as KioscosApplication).appComponent.dataStore
    LaunchedEffect(navController) {
        dataStore.get().read(TextPayload.ACCESS_TOKEN).first { it.isNullOrEmpty() }
        navController.navigate(NavDestination.LoginDestination.route) { popUpTo(0) }
    }
    val onItemClick: (Any?) -> Any? = remember(navController) {
        { item ->
            navController.navigate((item as O3.c_2).a.route) {
                popUpTo(NavDestination.Home.route) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
    Scaffold(bottomBar = {
        // The screens the shell's screens open (detail, login after logout) show without the bar.
        if (items.any { it.a === current }) {
            NavigationBar { NavContent(items, current, onItemClick, 0)(this, currentComposer, 0) }
        }
    }) { padding ->
        DestinationsNavHost(
            navGraph = NavGraphs.root,
            modifier = Modifier.padding(padding),
            start = NavDestination.Home,
            navController = navController,
            dependenciesContainerBuilder = {
                dependency(remember { FocusRequester() })
                dependency(menu)
            }
        )
    }
}
