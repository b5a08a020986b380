package kiosk

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui2.ScreenContentLambda
import app.util.searchBar
import es.valrelor.kioscos.R
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskOrder
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import es.valrelor.kioscos.features.myProfile.data.remote.response.KeyDto
import fenvivio.domain.model.KioskFilters
import kiosk.ui.KioskUiModel
import kiosk.screen.LocalKioskOpen
import kiosk.ui.NavigateToDetail
import lookup.key
import lookup.name
import navigation.Navigator
import navigation.navigate

/**
 * The kiosk list under its tabs: every kiosk, or those the user holds a key for ([extraItems] are
 * the user's keys). The search field keeps the kiosks whose code or address holds the text. A
 * card opens the kiosk's detail with the key for its lock; its Bluetooth button opens the lock
 * (through the home's permission and maintenance gate).
 */
@Composable
fun KioskTabsContent(
    scrollState: ScrollState,
    focusRequester: FocusRequester,
    selectedTab: KioskSectionItem,
    onTabSelected: (KioskSectionItem) -> Unit,
    navigator: Navigator,
    list: List<*>,
    orderSelected: KioskOrder,
    extraItems: List<*>?,
) {
    val keys = extraItems.orEmpty().filterIsInstance<KeyDto>()
    var query by rememberSaveable { mutableStateOf("") }
    val tabs = KioskFilters.getDefaults()
    val openKiosk = LocalKioskOpen.current
    val visibleKiosks = list.filterIsInstance<KioskUiModel>()
        .filter { kiosk -> selectedTab != KioskFilters.WITH_KEY || keys.any { it.key == kiosk.lock.idKey } }
        .filter { kiosk ->
            query.isBlank() || listOf(kiosk.codigo, kiosk.direccion, kiosk.smallAddress)
                .any { it.contains(query.trim(), ignoreCase = true) }
        }
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)) {
        Text(
            text = stringResource(R.string.home_title),
            modifier = Modifier.padding(16.dp).focusRequester(focusRequester).focusable(),
            style = MaterialTheme.typography.headlineSmall
        )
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
        if (visibleKiosks.isEmpty()) {
            Text(text = stringResource(R.string.home_empty), modifier = Modifier.padding(16.dp))
        }
        visibleKiosks.forEach { kiosk ->
            val kioskKey = keys.firstOrNull { it.key == kiosk.lock.idKey }?.name ?: ""
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .semantics { contentDescription = "Kiosco ${kiosk.codigo}" }
                    .clickable { navigator.navigate(NavigateToDetail(kiosk, kioskKey)) }
            ) {
                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = kiosk.codigo, style = MaterialTheme.typography.titleMedium)
                        Text(text = kiosk.direccion)
                        Text(text = kiosk.smallAddress)
                    }
                    if (openKiosk != null) {
                        // Label, colour and Bluetooth icon follow the kiosk's status (ScreenContentLambda kind 1).
                        Button(onClick = { openKiosk(kiosk, kioskKey) }) {
                            ScreenContentLambda(kiosk, 1).invoke(this, currentComposer, 0)
                        }
                    }
                }
            }
        }
    }
}

/** Sorts the kiosks: kind 0 by address, kind 1 by their latest opening, newest first. */
class KioskComparator(private val kind: Int) : Comparator<KioskUiModel> {
    override fun compare(a: KioskUiModel, b: KioskUiModel): Int = when (kind) {
        0 -> a.direccion.compareTo(b.direccion, ignoreCase = true)
        else -> compareValues(b.acts.maxOfOrNull { it.parseLogDateTime() }, a.acts.maxOfOrNull { it.parseLogDateTime() })
    }
}
