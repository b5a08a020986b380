package y0

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object c_2 {
    /** The biometric_activated_screen (issue 10) screen: not written yet, so the destination shows nothing. */
    @JvmStatic
    fun a(viewModel: Any?, navigator: DestinationsNavigator, composer: Composer, changed: Int) = Unit
}
