package y0

import androidx.compose.runtime.Composer
import app.biometric.BiometricActivatedScreen
import app.kiosk2.KiosksDetailViewModel
import app.screens.KioskDetailScreen
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kiosk.ui.KioskUiModel

/* Bridge: app composables for the lowered code in package y0, as the lowered destinations call them. */

object KioskDetailScreens {
    /** The fingerprint-login confirmation (biometric_activated_screen). */
    @JvmStatic
    fun BiometricActivatedScreen(viewModel: Any?, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { BiometricActivatedScreen(navigator) }

    /** The kiosk's detail (kiosk_detail_screen); a null view model is taken from the app's wiring. */
    @JvmStatic
    fun KioskDetailScreen(kiosk: KioskUiModel, kioskKey: String, viewModel: KiosksDetailViewModel?, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { KioskDetailScreen(kiosk, kioskKey, viewModel, navigator) }
}
