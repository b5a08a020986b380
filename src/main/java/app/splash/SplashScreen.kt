package app.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.icons.DrawableIcon
import app.nav.screens.NavDestination
import core.data.preferences.TextPayload
import core.data.preferences.read
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.first
import state.viewmodel.StateViewModel

/**
 * The first screen: the app's mark while the app configuration loads (StateViewModel, from the
 * stored configuration), then the next screen. A stored session goes home, none goes to login; the
 * splash leaves the back stack.
 */
@Composable
fun SplashScreen(viewModel: StateViewModel?, navController: NavController) {
    val context = LocalContext.current
    val component = (context.applicationContext as KioscosApplication).appComponent
    val stateViewModel = viewModel ?: viewModel { StateViewModel(component.storedConfigUseCase.get()) }
    val config by stateViewModel.readOnlyState.collectAsState()
    LaunchedEffect(config) {
        if (config == null) return@LaunchedEffect
        val token = component.dataStore.get().read(TextPayload.ACCESS_TOKEN).first()
        navController.navigate(nextRoute(token)) {
            popUpTo(NavDestination.SplashScreenDestination.route) { inclusive = true }
            launchSingleTop = true
        }
    }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DrawableIcon(Modifier.size(96.dp), R.drawable.ic_launcher_foreground)
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
    }
}

/** Where the splash goes: home with a stored session, else login. */
fun nextRoute(token: String?): String =
    if (token.isNullOrEmpty()) NavDestination.LoginDestination.route else NavDestination.Home.route
