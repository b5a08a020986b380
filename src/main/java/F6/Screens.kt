package F6

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object l_2 {
    /** The assistance_screen (issue 13) screen: not written yet, so the destination shows nothing. */
    @JvmStatic
    fun a(focusRequester: FocusRequester, viewModel: Any?, composer: Composer, changed: Int) = Unit
}
