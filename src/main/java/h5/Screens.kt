package h5

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object c_2 {
    /** The my_profile_screen screen (issue 13): not written yet, so the destination shows nothing. */
    @JvmStatic
    fun d(navigator: DestinationsNavigator, items: List<Nothing>, focusRequester: FocusRequester, viewModel: Any?, composer: Composer, changed: Int) = Unit
}
