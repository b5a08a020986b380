package G2

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object a_2 {
    /** stringResource */
    @JvmStatic
    fun U(id: Int, composer: Composer): String = resources.ResourceLoaders.stringResource(id, composer)

    /** The home (issue 11) screen: not written yet, so the destination shows nothing. */
    @JvmStatic
    fun d(viewModel: Any?, navigator: DestinationsNavigator, composer: Composer, changed: Int) = Unit
}
