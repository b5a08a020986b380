package y0

import androidx.compose.runtime.Composer
import app.biometric.BiometricActivatedScreen
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/* Bridge: app composables under their R8 names in package y0, as the lowered destinations call them. */

object c_2 {
    /** The fingerprint-login confirmation (biometric_activated_screen). */
    @JvmStatic
    fun a(viewModel: Any?, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { BiometricActivatedScreen(navigator) }
}
