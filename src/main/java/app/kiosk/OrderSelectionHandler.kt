/*
 * Routes a one-argument callback to the kiosk view model. Kind 1 selects an order and returns to
 * the first tab, and any other kind sets the loading flag from a Boolean.
 */
package app.kiosk

import androidx.lifecycle.viewModelScope
import fenvivio.domain.model.KioskOrder
import model.KioskTabs
import kiosk.ui.KioskViewModel
import kotlinx.coroutines.launch

class OrderSelectionHandler(private val viewModel: KioskViewModel, private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                viewModel.setLoading((value as Boolean))
            }
            1 -> {
                val orderSelected = value as KioskOrder
                // The tab switch below does not wait for this coroutine to finish.
                viewModel.viewModelScope.launch { viewModel.selectOrder(orderSelected) }
                // Go back to the first tab
                viewModel.selectedTab.select(KioskTabs.all[0])
            }
            else -> {
                viewModel.setLoading((value as Boolean))
            }
        }
        return Unit
    }
}
