package kiosk.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.kiosk.LockOperationHandler
import app.kiosk.PermissionCheckCoroutine
import app.kiosk.PermissionRowLambda
import app.kiosk.PermissionScreenLambda
import app.permissions.PermissionUtils
import app.screens.PermissionDialog
import app.ui.EventLogger
import app.ui.unlockCoroutine
import content.ComposableContent
import es.valrelor.kioscos.R
import kiosk.ui.KioskUiModel
import kiosk.ui.KioskViewModel
import navigation.Navigator

/** Opens a kiosk's lock from its card in the list: the kiosk and the key for its lock. */
val LocalKioskOpen = staticCompositionLocalOf<((KioskUiModel, String) -> Unit)?> { null }

/**
 * The list's open: a card's Bluetooth button goes through the permission and maintenance gate
 * (PermissionCheckCoroutine) and, once it passes, opens the kiosk's lock in a dialog.
 */
@Composable
fun KioskOpenGate(viewModel: KioskViewModel, navigator: Navigator, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val config by viewModel.appConfigState.collectAsState()
    val kioskFlow = remember { mutableStateOf<KioskUiModel?>(null) }
    var kioskKey by remember { mutableStateOf("") }
    var opening by remember { mutableStateOf<KioskUiModel?>(null) }
    var requiresPermissions by remember { mutableStateOf(false) }
    val deniedPermissions = remember { mutableStateOf(emptyList<String>()) }
    val showRationale = remember { mutableStateOf(false) }
    val rationaleFlag = remember { mutableStateOf(false) }
    // Set by the card's button: the open waits for the permissions.
    val retryFlag = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (PermissionUtils.granted(context, result, rationaleFlag)) requiresPermissions = true
    }
    LaunchedEffect(requiresPermissions) {
        PermissionCheckCoroutine(requiresPermissions, config.maintenance, launcher, { opening = kioskFlow.value }, context, config,
            { requiresPermissions = false }, navigator, kioskFlow, deniedPermissions, showRationale, rationaleFlag, retryFlag).invoke(this)
    }
    CompositionLocalProvider(LocalKioskOpen provides { kiosk, key ->
        kioskFlow.value = kiosk
        kioskKey = key
        retryFlag.value = true
        requiresPermissions = true
    }) { content() }
    if (showRationale.value) {
        PermissionDialog(PermissionScreenLambda(context, launcher, showRationale, rationaleFlag, deniedPermissions, 2),
            PermissionRowLambda(showRationale, 2), showRationale)
    }
    opening?.let { kiosk ->
        val logger = remember(viewModel) { LockOperationHandler(viewModel, 0) }
        OpenKioskDialog(kiosk, kioskKey, logger) { opening = null }
    }
}

/** Opens the kiosk's lock: the countdown while it opens, then whether it opened. */
@Composable
private fun OpenKioskDialog(kiosk: KioskUiModel, kioskKey: String, logger: EventLogger, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val progress = remember { mutableIntStateOf(10) }
    var busy by remember { mutableStateOf(true) }
    var accepted by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    LaunchedEffect(kiosk) {
        unlockCoroutine(true, kioskKey, context, { busy = it }, { errorMessage = it }, { failed = it }, progress,
            { accepted = it }, logger, kiosk.id, kiosk.lock.id)
    }
    Dialog(onDismissRequest = { if (!busy) onDismiss() }) {
        Card {
            Column(Modifier.padding(24.dp)) {
                Text(stringResource(R.string.code) + " " + kiosk.codigo, style = MaterialTheme.typography.titleMedium)
                when {
                    accepted -> Text(stringResource(R.string.detail_unlock_accepted))
                    failed -> Text(errorMessage)
                    else -> {
                        // The countdown (as on the detail): its heading, the seconds left and a note.
                        @Suppress("UNCHECKED_CAST")
                        (ComposableContent(0, remember { FocusRequester() }, progress.intValue.toString()) as (Composer, Int) -> Unit)(currentComposer, 0)
                    }
                }
                if (!busy) {
                    TextButton(onClick = onDismiss) { Text(stringResource(R.string.confirm)) }
                }
            }
        }
    }
}
