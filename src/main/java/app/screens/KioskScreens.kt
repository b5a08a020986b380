package app.screens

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
import app.kiosk.LockOperationHandler
import app.kiosk2.KiosksDetailViewModel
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

/**
 * The kiosk's detail (kiosk_detail_screen): its data, the last access, the assistance phone and
 * the button that opens its lock with [kioskKey], the digital key of the user's profile for it.
 * While the lock opens a countdown shows; then the success screen, or the failure screen with
 * retry and a call to assistance. A null view model is taken from the app's wiring.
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
    var busy by remember { mutableStateOf(false) }
    var accepted by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    val open = {
        busy = true
        scope.unlockCoroutine(true, kioskKey, context, { busy = it }, { errorMessage = it }, { failed = it }, progress,
            { accepted = it }, logger, kiosk.id, kiosk.lock.id)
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
            Buttons.primaryButton(stringResource(R.string.detail_open), Modifier.fillMaxWidth(), enabled = !busy, onClick = open)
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
