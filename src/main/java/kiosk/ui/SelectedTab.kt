package kiosk.ui

import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The list's selected tab, read as a flow and changed with [select]. */
class SelectedTab(private val tab: MutableStateFlow<KioskSectionItem>) : StateFlow<KioskSectionItem> by tab {
    fun select(item: KioskSectionItem) {
        tab.value = item
    }
}
