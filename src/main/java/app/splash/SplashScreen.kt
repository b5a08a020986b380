package app.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.config.AppConfigLoader
import app.config.BaseViewModel
import app.config.findActiveSlot
import app.icons.DrawableIcon
import app.kiosk.OpenUrlLambda
import app.model.ForceUpdate
import app.model.AppConfig
import app.model.LinkInfo
import app.nav.screens.MaintenanceScreenDestination
import app.nav.screens.NavDestination
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.utils.toDestinationsNavigator
import core.data.dao.QueryDispatcher
import core.data.preferences.TextPayload
import core.data.preferences.read
import es.valrelor.kioscos.R
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.flow.first
import navigation.navigate
import state.viewmodel.StateViewModel

/**
 * The first screen: the app's mark while the app configuration loads (StateViewModel, from the
 * stored configuration), then the next screen. Today's maintenance slot goes to the maintenance
 * screen; a forced update stays here with its alert and the store link; else a stored session goes
 * home, none to login. The splash leaves the back stack.
 */
@Composable
fun SplashScreen(viewModel: StateViewModel?, navController: NavController) {
    val context = LocalContext.current
    val component = (context.applicationContext as KioscosApplication).appComponent
    val stateViewModel = viewModel ?: viewModel { StateViewModel(component.storedConfigUseCase.get()) }
    val config by stateViewModel.readOnlyState.collectAsState()
    var update by remember { mutableStateOf<ForceUpdate?>(null) }
    LaunchedEffect(config) {
        val loaded = config ?: return@LaunchedEffect
        val maintenance = findActiveSlot(loaded)
        if (maintenance == null) {
            update = forcedUpdate(loaded)
            if (update != null) return@LaunchedEffect
        }
        val token = component.dataStore.get().read(TextPayload.ACCESS_TOKEN).first()
        val route = if (maintenance != null) MaintenanceScreenDestination.buildRoute(maintenance).route else nextRoute(token)
        navController.toDestinationsNavigator().navigate(Direction(route), QueryDispatcher(7))
    }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DrawableIcon(Modifier.size(96.dp), R.drawable.ic_launcher_foreground)
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
    }
    update?.let { alertUpdate ->
        // A forced update cannot be dismissed: its only action is the store link.
        AlertDialog(
            onDismissRequest = {},
            title = { Text(stringResource(R.string.splash_update_title)) },
            text = { Text(alertUpdate.message) },
            confirmButton = {
                TextButton(OpenUrlLambda(LinkInfo(alertUpdate.urlAndroid), context, 0)::invoke) {
                    Text(stringResource(R.string.splash_update))
                }
            }
        )
    }
}

/**
 * The configuration's update when the installed version is older (AppConfigLoader's rule), or null.
 * An empty stored configuration (nothing loaded yet) asks for none.
 */
fun forcedUpdate(config: AppConfig): ForceUpdate? {
    if (config.forceUpdate.version.isEmpty()) return null
    val state = object : BaseViewModel<Unit, Unit>() {}
    AppConfigLoader(state).strokeUrl(config.forceUpdate)
    return state.appConfigState.value.alertUpdate
}

/** Where the splash goes without maintenance or update: home with a stored session, else login. */
fun nextRoute(token: String?): String =
    if (token.isNullOrEmpty()) NavDestination.LoginDestination.route else NavDestination.Home.route
