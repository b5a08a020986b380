package app.kiosk

import androidx.compose.runtime.Composer
import kiosk.screen.KioskScreen
import kiosk.ui.KioskUiModel
import kiosk.ui.KioskViewModel
import kiosk.ui.OnCardDetailClick

class KioskSelectionHandler(private val viewModel: KioskViewModel, private val kind: Int, marker: Byte) :
    (Any?, Any?) -> Any? {

    // Recomposition callback of the kiosk screen: always takes the composer branch
    constructor(viewModel: KioskViewModel, changed: Int) : this(viewModel, 1, 0)

    /**
     * Both arguments are untyped. The kind decides how they are cast, so a wrong argument type for
     * that kind throws ClassCastException.
     */
    override operator fun invoke(selectedKiosk: Any?, kioskKey: Any?): Any? {
        when (kind) {
            // Kind 0 and every kind other than 1 send the same card-detail intent with the kiosk
            // model and its key.
            0 -> {
                viewModel.handleIntent(OnCardDetailClick(
                    (selectedKiosk as KioskUiModel),
                    (kioskKey as String)
                ))
            }
            1 -> {
                val composer = selectedKiosk as Composer
                KioskScreen(viewModel, composer, U.b_2.x(1))
            }
            else -> {
                viewModel.handleIntent(OnCardDetailClick(
                    (selectedKiosk as KioskUiModel),
                    (kioskKey as String)
                ))
            }
        }
        return Unit
    }
}
