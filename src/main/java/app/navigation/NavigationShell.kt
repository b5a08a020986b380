package app.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import app.nav.screens.NavDestination
import app.ui2.ScreenContentLambda
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import core.data.dao.QueryDispatcher
import core.data.preferences.TextPayload
import core.data.preferences.read
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.first

/**
 * The navigation shell (the "navigation" destination, the launcher Activity's content): the root
 * NavHost (app/ui2/ScreenContentLambda kind 0, from the splash on) with the bottom bar
 * (NavContent kind 0) over the kiosks, profile and assistance screens. Picking an item shows its
 * screen, one entry per screen above home.
 */
@Composable
fun NavigationShell() {
    val navController = rememberNavController()
    val current by navController.currentDestinationAsState()
    val items = O3.BottomBarItem.items
    val onItemClick: (Any?) -> Any? = remember(navController) {
        { item ->
            navController.navigate((item as O3.BottomBarItem).destination.route) {
                popUpTo(NavDestination.Home.route) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
    // The session's end (the profile menu's close session clears its tokens) leads back to login.
    val dataStore = (LocalContext.current.applicationContext as KioscosApplication).appComponent.dataStore
    LaunchedEffect(navController) {
        val token = dataStore.get().read(TextPayload.ACCESS_TOKEN)
        while (true) {
            token.first { !it.isNullOrEmpty() }
            token.first { it.isNullOrEmpty() }
            navController.navigate(NavDestination.LoginDestination.route) { QueryDispatcher(11)(this) }
        }
    }
    @Suppress("UNCHECKED_CAST")
    val root = ScreenContentLambda(navController, 0) as @Composable (PaddingValues) -> Unit
    Scaffold(bottomBar = {
        // The other screens (splash, login, detail...) show without the bar.
        if (items.any { it.destination === current }) {
            NavigationBar { NavContent(items, current, onItemClick, 0)(this, currentComposer, 0) }
        }
    }, content = root)
}
