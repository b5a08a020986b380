/*
 * Turns a two-argument click callback, carrying a kiosk model and its key, into a card-detail
 * intent on the kiosk view model and then returns Unit.
 */
package app.kiosk

import kiosk.ui.KioskUiModel
import kiosk.ui.KioskViewModel
import kiosk.ui.OnCardDetailClick

class KioskSelectionHandler(private val viewModel: KioskViewModel, private val kind: Int, marker: Byte) :
    (Any?, Any?) -> Any? {

    override operator fun invoke(selectedKiosk: Any?, kioskKey: Any?): Any? {
        when (kind) {
            // Every kind sends the same card-detail intent with the kiosk
            // model and its key.
            0 -> {
                viewModel.handleIntent(OnCardDetailClick(
                    (selectedKiosk as KioskUiModel),
                    (kioskKey as String)
                ))
            }
            else -> {
                viewModel.handleIntent(OnCardDetailClick(
                    (selectedKiosk as KioskUiModel),
                    (kioskKey as String)
                ))
            }
        }
        // Unit is returned for every kind; a wrong argument type throws before any intent is sent.
        return Unit
    }
}
