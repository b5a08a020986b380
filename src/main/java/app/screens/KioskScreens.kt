package app.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.kiosk.DispatchLambda
import app.kiosk.LockOperationHandler
import app.kiosk.PermissionRowLambda
import app.kiosk.PermissionScreenLambda
import app.kiosk2.KiosksDetailViewModel
import app.kiosk2.runPermissionRequest
import app.permissions.PermissionUtils
import app.ui.ErrorScreen
import app.ui.UnlockResultContent
import app.ui.focusCoroutine
import app.ui.unlockCoroutine
import buttons.Buttons
import content.ComposableContent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R
import kiosk.ui.KioskUiModel
import screens.Record
import screens.RecordsState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Sets a dialog's visibility (the permission dialogs' dismiss buttons hide them). */
fun setBooleanState(value: MutableState<Boolean>, newValue: Boolean) {
    value.value = newValue
}

/**
 * The kiosk's detail (kiosk_detail_screen): its data, the last access, the assistance phone and
 * the button that opens its lock with [kioskKey], the digital key of the user's profile for it.
 * While the lock opens a countdown shows; then the success screen, or the failure screen with
 * retry and a call to assistance. The open goes through the permission and maintenance gate
 * (runPermissionRequest) first. A null view model is taken from the app's wiring.
 */
@Composable
fun KioskDetailScreen(kiosk: KioskUiModel, kioskKey: String, viewModel: KiosksDetailViewModel?, navigator: DestinationsNavigator) {
    val detailViewModel = viewModel ?: hiltViewModel()
    val config by detailViewModel.configState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val progress = remember { mutableIntStateOf(10) }
    val focusRequester = remember { FocusRequester() }
    val logger = remember(detailViewModel) { LockOperationHandler(detailViewModel, 2) }
    // The open dialog (the countdown while the lock opens) is the detail state's showOpenKioskDialog, set by DispatchLambda 5.
    val showOpenKioskDialog = remember(detailViewModel) { DispatchLambda(detailViewModel, 5) }
    val busy = detailViewModel.uiState.collectAsState().value.showOpenKioskDialog
    var accepted by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    val open = {
        showOpenKioskDialog(true)
        scope.unlockCoroutine(true, kioskKey, context, { showOpenKioskDialog(it) }, { errorMessage = it }, { failed = it }, progress,
            { accepted = it }, logger, kiosk.id, kiosk.lock.id)
    }
    // The gate before an open: an active maintenance slot leads to its screen; missing Bluetooth
    // and location permissions are asked for (with the dialog when a rationale is due, or the
    // settings once refused for good).
    var gateRequested by remember { mutableStateOf(false) }
    val permissionsMissing = remember { mutableStateOf(emptyList<String>()) }
    val showPermissionRationale = remember { mutableStateOf(false) }
    val showDenied = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (PermissionUtils.granted(context, result, showDenied)) open()
    }
    LaunchedEffect(gateRequested) {
        runPermissionRequest(gateRequested, config.maintenance, kiosk, launcher, { open() }, context, config,
            { gateRequested = false }, navigator, permissionsMissing, showPermissionRationale, showDenied)
    }
    if (showPermissionRationale.value) {
        PermissionDialog(PermissionScreenLambda(context, launcher, showPermissionRationale, showDenied, permissionsMissing, 1),
            PermissionRowLambda(showPermissionRationale, 1), showPermissionRationale)
    }
    @Suppress("UNCHECKED_CAST")
    when {
        accepted -> (UnlockResultContent(0) { accepted = false } as (Composer, Int) -> Unit)(currentComposer, 0)
        failed -> (ErrorScreen(stringResource(R.string.detail_failure_title), errorMessage, { failed = false }, { open() },
            context, config.assistancePhone) as (Composer, Int) -> Unit)(currentComposer, 0)
        else -> Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.code) + " " + kiosk.codigo, style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.address) + " " + kiosk.direccion)
            Text(kiosk.smallAddress)
            LastAccessCard(kiosk)
            if (config.assistancePhone.isNotEmpty()) {
                Text(stringResource(R.string.detail_assistance) + " " + config.assistancePhone)
            }
            Buttons.primaryButton(stringResource(R.string.detail_open), Modifier.fillMaxWidth(), enabled = !busy) { gateRequested = true }
        }
    }
    if (busy) {
        LaunchedEffect(Unit) { focusCoroutine(true, focusRequester) }
        Dialog(onDismissRequest = {}) {
            Card {
                // The countdown: its heading, the seconds left (focused and announced) and a note.
                Column(Modifier.padding(24.dp)) {
                    @Suppress("UNCHECKED_CAST")
                    (ComposableContent(0, focusRequester, progress.intValue.toString()) as (Composer, Int) -> Unit)(currentComposer, 0)
                }
            }
        }
    }
}

/** The kiosk's latest access (ComposableContent 2): its day and time, from the kiosk's acts. */
@Composable
private fun LastAccessCard(kiosk: KioskUiModel) {
    val records = kiosk.acts.mapNotNull {
        runCatching { Record(LocalDateTime.parse(it.logDatetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))) }.getOrNull()
    }
    val titleFocus = remember { FocusRequester() }
    Card(Modifier.fillMaxWidth()) {
        @Suppress("UNCHECKED_CAST")
        (ComposableContent(2, titleFocus, RecordsState(records)) as (Composer, Int) -> Unit)(currentComposer, 0)
    }
}
