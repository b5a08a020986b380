package a

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object a_2 {
    /** The login (issue 10) screen: not written yet, so the destination shows nothing. */
    @JvmStatic
    fun i(viewModel: Any?, navigator: DestinationsNavigator, composer: Composer, changed: Int) = Unit
}
