/*
 * Shows the kiosk list with its tabs, search and card actions, then gates and runs a kiosk's
 * opening. KioskTabsContent filters the list it is given and wires each card to lambdas that share
 * its remembered states. Those states go to KioskOpenGate, whose effect reruns whenever
 * requiresPermissions changes and which picks the kiosk whose dialog opens. OpenKioskDialog runs
 * the unlock coroutine and shows its progress, result or error.
 */
package kiosk

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.kiosk.AnnounceLambda
import app.kiosk.KioskKeyCoroutine
import app.kiosk.KioskSelectionHandler
import app.kiosk.LaunchActionLambda
import app.kiosk.LockOperationHandler
import app.kiosk.PermissionCheckCoroutine
import app.kiosk.PermissionRowLambda
import app.kiosk.PermissionScreenLambda
import app.navigation.ItemRow
import app.permissions.PermissionUtils
import app.screens.PermissionDialog
import app.ui.unlockCoroutine
import app.util.searchBar
import content.ComposableContent
import es.valrelor.kioscos.R
import fenvivio.domain.model.KioskOrder
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import es.valrelor.kioscos.features.myProfile.data.remote.response.KeyDto
import fenvivio.domain.model.KioskFilters
import fenvivio.domain.model.KioskStatus
import kiosk.ui.KioskUiModel
import kiosk.ui.KioskViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
/**
 * The kiosk list under its tabs: every kiosk, or those the user holds a key for ([extraItems] are
 * the user's keys, a key's id being its lock's code). The search field keeps the kiosks whose code
 * or address holds the text. Each kiosk is an ItemRow card: its footer opens the kiosk's detail
 * (LaunchActionLambda 0: the key for its lock fetched at the tap, then OnCardDetailClick), its
 * button opens the lock (AnnounceLambda 0: the kiosk and its key for the permission and
 * maintenance gate, PermissionCheckCoroutine, which then opens it in a dialog).
 */
@Composable
fun KioskTabsContent(
    scrollState: ScrollState,
    focusRequester: FocusRequester,
    selectedTab: KioskSectionItem,
    onTabSelected: (KioskSectionItem) -> Unit,
    navigator: DestinationsNavigator,
    list: List<*>,
    orderSelected: KioskOrder,
    extraItems: List<*>?,
) {
    val viewModel: KioskViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()
    // A null extraItems gives no keys, and anything not a KeyDto is dropped, so the WITH_KEY tab
    // then shows no kiosk.
    val keys = extraItems.orEmpty().filterIsInstance<KeyDto>()
    var query by rememberSaveable { mutableStateOf("") }
    val tabs = KioskFilters.getDefaults()
    // Filtering keeps the caller's order. Any tab other than WITH_KEY keeps every kiosk; the
    // search trims the text and matches it case-insensitively against code, address and short
    // address, so " calle " keeps "CALLE MAYOR 3".
    val visibleKiosks = list.filterIsInstance<KioskUiModel>()
        .filter { kiosk -> selectedTab != KioskFilters.WITH_KEY || keys.any { it.idKey == kiosk.lock.code } }
        .filter { kiosk ->
            query.isBlank() || listOf(kiosk.codigo, kiosk.direccion, kiosk.smallAddress)
                .any { it.contains(query.trim(), ignoreCase = true) }
        }
    // Remembered per view model so every card's lambdas share one loader instance across
    // recompositions.
    @Suppress("UNCHECKED_CAST")
    val keyLoader = remember(viewModel) { KioskKeyCoroutine(viewModel) as Function2<*, *, *> }
    // One detail handler per view model, handed to every card's footer lambda together with
    // detailKey.
    val onDetail = remember(viewModel) { KioskSelectionHandler(viewModel, 0, 0) }
    val detailKey = remember { mutableStateOf<String?>(null) }
    // The open from a card's button: the kiosk, the key for its lock and the open waiting for the gate.
    val kioskFlow = remember { mutableStateOf<KioskUiModel?>(null) }
    val kioskKey = remember { mutableStateOf<String?>(null) }
    val retryFlag = remember { mutableStateOf(false) }
    // The gate's trigger: AnnounceLambda gets a callback that sets it true, and KioskOpenGate
    // relaunches its effect whenever the value changes.
    val requiresPermissions = remember { mutableStateOf(false) }
    // Scrolls with the caller's scrollState, so the position is held above this composable.
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)) {
        // The heading carries the caller's focusRequester and is focusable so focus can be moved
        // to it.
        Text(
            text = stringResource(R.string.home_title),
            modifier = Modifier.padding(16.dp).focusRequester(focusRequester).focusable(),
            style = MaterialTheme.typography.headlineSmall
        )
        // indexOf gives -1 for a tab outside the defaults; coerceAtLeast(0) then marks the first
        // tab instead of passing -1.
        TabRow(selectedTabIndex = tabs.indexOf(selectedTab).coerceAtLeast(0)) {
            tabs.forEach { tab ->
                Tab(selected = tab == selectedTab, onClick = { onTabSelected(tab) }, text = { Text(tab) })
            }
        }
        searchBar(query = query, onQueryChange = { query = it }, onCleanQuery = { query = "" })
        Text(
            text = stringResource(
                if (orderSelected == KioskOrder.ALPHABETIC) R.string.home_order_alphabetic else R.string.home_order_recent
            ),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // Reached for an empty list, no search match, or the WITH_KEY tab without matching keys.
        if (visibleKiosks.isEmpty()) {
            Text(text = stringResource(R.string.home_empty), modifier = Modifier.padding(16.dp))
        }
        // Color.value is the packed ULong colour; toLong keeps its bits for ItemRow's Long
        // parameter.
        val tint = MaterialTheme.colorScheme.primary.value.toLong()
        // key(kiosk.id) ties each card's remembered state to its kiosk when filtering or order
        // moves it.
        visibleKiosks.forEach { kiosk ->
            key(kiosk.id) {
                // The same flag picks the button label and fills both of ItemRow's Boolean slots.
                val actionable = kiosk.estado == KioskStatus.ACCIONABLE
                val label = stringResource(if (actionable) R.string.kiosk_screen_action_active else R.string.kiosk_screen_action_inactive)
                // ItemRow returns a composable function that is invoked here with the current
                // composer and changed 0; the card lambdas are cast to () -> Unit.
                @Suppress("UNCHECKED_CAST")
                ItemRow(
                    tint,
                    LaunchActionLambda(scope, keyLoader, kiosk, onDetail, detailKey, 0) as () -> Unit,
                    kiosk,
                    AnnounceLambda(scope, kiosk, keyLoader, { requiresPermissions.value = true }, kioskFlow, kioskKey, retryFlag) as () -> Unit,
                    actionable,
                    label,
                    actionable
                ).invoke(currentComposer, 0)
            }
        }
    }
    // Composed after the Column, outside the scroll, and fed the four states the cards write.
    KioskOpenGate(viewModel, navigator, kioskFlow, kioskKey, retryFlag, requiresPermissions)
}

/**
 * The list's gate before an open (PermissionCheckCoroutine): an active maintenance slot leads to
 * its screen; missing Bluetooth and location permissions are asked for (with the rationale dialog
 * when due). Once it passes, the kiosk's lock opens in a dialog.
 */
@Composable
private fun KioskOpenGate(
    viewModel: KioskViewModel, navigator: DestinationsNavigator, kioskFlow: MutableState<KioskUiModel?>, kioskKey: MutableState<String?>,
    retryFlag: MutableState<Boolean>, requiresPermissions: MutableState<Boolean>,
) {
    val context = LocalContext.current
    val config by viewModel.appConfigState.collectAsState()
    // The kiosk whose open dialog shows; null means none.
    var opening by remember { mutableStateOf<KioskUiModel?>(null) }
    val deniedPermissions = remember { mutableStateOf(emptyList<String>()) }
    val showRationale = remember { mutableStateOf(false) }
    val rationaleFlag = remember { mutableStateOf(false) }
    // When PermissionUtils.granted reports the result as granted, requiresPermissions is set true,
    // which relaunches the gate if it had been reset to false.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (PermissionUtils.granted(context, result, rationaleFlag)) requiresPermissions.value = true
    }
    // Keyed on the value: each change cancels the running check and starts one with the new value,
    // which is passed as its first argument.
    LaunchedEffect(requiresPermissions.value) {
        // Its callbacks set opening to the kiosk in kioskFlow and reset requiresPermissions to
        // false; without the reset a later true would be no change and start no check.
        PermissionCheckCoroutine(requiresPermissions.value, config.maintenance, launcher, { opening = kioskFlow.value }, context, config,
            { requiresPermissions.value = false }, navigator, kioskFlow, deniedPermissions, showRationale, rationaleFlag, retryFlag).invoke(this)
    }
    // The rationale dialog's lambdas get the same launcher and flags, so asking again leads back
    // through the launcher result above.
    if (showRationale.value) {
        PermissionDialog(PermissionScreenLambda(context, launcher, showRationale, rationaleFlag, deniedPermissions, 2),
            PermissionRowLambda(showRationale, 2), showRationale)
    }
    opening?.let { kiosk ->
        val logger = remember(viewModel) { LockOperationHandler(viewModel, 0) }
        // A missing key goes in as the empty string; dismissing clears opening and closes the
        // dialog.
        OpenKioskDialog(kiosk, kioskKey.value.orEmpty(), logger) { opening = null }
    }
}

/** Opens the kiosk's lock: the countdown while it opens, then whether it opened. */
@Composable
private fun OpenKioskDialog(kiosk: KioskUiModel, kioskKey: String, logger: LockOperationHandler, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Starts at 10 and is handed to unlockCoroutine; the countdown shows its value as text.
    val progress = remember { mutableIntStateOf(10) }
    // True from the start, so the dialog can't be dismissed until unlockCoroutine reports
    // otherwise.
    var busy by remember { mutableStateOf(true) }
    var accepted by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    // Keyed on the kiosk: a different kiosk restarts the unlock, and leaving composition cancels
    // it.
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

/** Sorts the kiosks: kind 0 by address, kind 1 by their latest opening, newest first. */
class KioskComparator(private val kind: Int) : Comparator<KioskUiModel> {
    /**
     * kind 0 sorts by address, any other value by latest opening. compareValues(b, a) reverses the
     * order, and a kiosk with no acts gets null, which compares lowest, so it goes last.
     */
    override fun compare(a: KioskUiModel, b: KioskUiModel): Int = when (kind) {
        // Case-insensitive, so "avenida" comes before "Calle".
        0 -> a.direccion.compareTo(b.direccion, ignoreCase = true)
        else -> compareValues(b.acts.maxOfOrNull { it.parseLogDateTime() }, a.acts.maxOfOrNull { it.parseLogDateTime() })
    }
}
