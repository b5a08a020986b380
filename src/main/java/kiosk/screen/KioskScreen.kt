/*
 * Builds the home screen from one KioskViewModel: HomeScreen shows configuration banners and order
 * chips above KioskScreen, which collects the view model's flows, sorts a successful kiosk list
 * and passes it through OrderTabs' pull-to-refresh box into KioskTabsContent. A failed load either
 * logs out on 401 or 403 or shows the error with a retry button, and navigation events from the
 * view model's channel go to the navigator.
 */
package kiosk.screen

import app.nav.screens.WebViewScreenDestination
import app.nav.screens.WebViewScreenDestinationNavArgs
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import common.ObserveAsEvents
import errors.HandleError
import fenvivio.domain.model.KioskOrder
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import kiosk.KioskComparator
import kiosk.KioskTabsContent
import kiosk.ui.KioskViewModel
import kotlinx.coroutines.launch
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import navigation.navigate
import retrofit2.HttpException
import ui.LoadingIndicator
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.kiosk.OrderSelectionHandler
import app.kiosk.StateActionLambda
import es.valrelor.kioscos.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderTabs(
    list: List<*>,
    selectedTab: KioskSectionItem,
    onTabSelected: (KioskSectionItem) -> Unit,
    orderSelected: KioskOrder,
    focusRequester: FocusRequester,
    extraItems: List<*>?,
    navigator: DestinationsNavigator,
    onRefresh: suspend () -> Unit,
) {
    // Held here, above the refresh box, and passed down as the list's scroll state.
    val scrollState = rememberScrollState()
    val pullToRefreshState = rememberPullToRefreshState()
    // The flag is cleared as soon as onRefresh returns.
    var isRefreshing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = {
            scope.launch {
                // Set before the suspended call so the indicator shows for the whole refresh.
                isRefreshing = true
                onRefresh()
                isRefreshing = false
            }
        },
        modifier = Modifier.fillMaxSize(),
        state = pullToRefreshState,
    ) {
        KioskTabsContent(
            scrollState,
            focusRequester,
            selectedTab,
            onTabSelected,
            navigator,
            list,
            orderSelected,
            extraItems,
        )
    }
}

@Composable
fun KioskScreen(
    viewModel: KioskViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
    focusRequester: FocusRequester,
) {
    // Each of these collected flows recomposes the screen when it emits.
    val uiState by viewModel.uiState.collectAsState()
    val kiosks by viewModel.kiosks.collectAsState()
    val selectedTab by viewModel.selectedTab.collectAsState()
    val orderSelected by viewModel.orderSelected.collectAsState()
    val details by viewModel.details.collectAsState()
    // The indicator does not replace the content; both can be composed together.
    if (uiState.isLoading) {
        LoadingIndicator()
    }
    // A local copy lets the null check smart-cast, which the delegated property can't.
    val result = kiosks
    if (result != null) {
        // The sort reads viewModel.order's current value: ordinal 0 gives KioskComparator(0), by
        // address; 1 gives KioskComparator(1), latest opening first. orderSelected only feeds the
        // label and chips.
        result.onSuccess { models ->
            val sorted = when (viewModel.order.value.ordinal) {
                0 -> models.sortedWith(KioskComparator(0))
                1 -> models.sortedWith(KioskComparator(1))
                else -> throw NoWhenBranchMatchedException()
            }
            // extraItems are the keys of a successful details result; null or a failure gives
            // null, so the keyed tab stays empty.
            OrderTabs(
                list = sorted,
                selectedTab = selectedTab,
                onTabSelected = viewModel::onTabSelected,
                orderSelected = orderSelected,
                focusRequester = focusRequester,
                extraItems = details?.getOrNull()?.keys,
                navigator = navigator,
                onRefresh = { viewModel.refresh() },
            )
        }
        // A Result holds either a value or an error, so only one of these branches renders.
        result.exceptionOrNull()?.let { error ->
            // Unauthorized or forbidden responses end the session instead of showing an error
            if (error is HttpException && (error.code() == 401 || error.code() == 403)) {
                // Launched in the view model's scope, so the logout is not cancelled when this
                // screen leaves composition.
                viewModel.viewModelScope.launch { viewModel.logout() }
            } else {
                HandleError(error, navigator)
                // The retry lambda is built on each click and run at once.
                Button(onClick = { StateActionLambda(viewModel, 0).invoke() }) { Text(stringResource(R.string.home_retry)) }
            }
        }
    }
    // Every event is passed to navigator.navigate; the channel hands each event to a single
    // collector.
    ObserveAsEvents(viewModel.eventChannel.events) { event -> navigator.navigate(event) }
}

/**
 * The home screen: the order of the kiosk list above the list itself. Picking an order goes back
 * to the first tab.
 */
@Composable
fun HomeScreen(viewModel: KioskViewModel? = null, navigator: DestinationsNavigator) {
    // The same instance goes to KioskScreen, so banners, chips and list share one state rather
    // than KioskScreen's own default.
    val homeViewModel = viewModel ?: hiltViewModel()
    // Remembered here and passed down to the list's heading.
    val focusRequester = remember { FocusRequester() }
    val orderSelected by homeViewModel.orderSelected.collectAsState()
    // Remembered per view model, so each chip click calls one handler instance.
    val selectOrder = remember(homeViewModel) { OrderSelectionHandler(homeViewModel, 1) }
    val config by homeViewModel.appConfigState.collectAsState()
    Column {
        // The configuration's banners: today's maintenance window, the warning and a newer version (its page in the web view).
        config.maintenance?.let { ConfigBanner("${it.alertTitle}: ${it.alertMessage}") }
        // Each banner shows only when its value is non-null; a warning shows just its message.
        config.warningAppConfig?.let { ConfigBanner(it.message) }
        config.alertUpdate?.let { update ->
            ConfigBanner(update.message)
            // Opens the Android update URL in the in-app web view destination.
            TextButton(onClick = { navigator.navigate(WebViewScreenDestination(WebViewScreenDestinationNavArgs(update.urlAndroid))) }, modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(stringResource(R.string.home_update))
            }
        }
        Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per KioskOrder entry, in declaration order: ALPHABETIC, then RECENT.
            KioskOrder.entries.forEach { order ->
                FilterChip(
                    selected = order == orderSelected,
                    onClick = { selectOrder(order) },
                    label = {
                        Text(stringResource(if (order == KioskOrder.ALPHABETIC) R.string.home_order_alphabetic else R.string.home_order_recent))
                    }
                )
            }
        }
        // Under the banners and chips in the same Column, with this screen's view model and focus
        // requester.
        KioskScreen(homeViewModel, navigator, focusRequester)
    }
}

/**
 * A full-width strip holding one line of configuration text in the secondary container colours.
 */
@Composable
private fun ConfigBanner(text: String) {
    // 16 dp padding at the sides and 8 dp above and below, outside the surface; the text sits 12
    // dp inside it.
    Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        Text(text = text, modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onSecondaryContainer)
    }
}
