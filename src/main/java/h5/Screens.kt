package h5

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.screens.MyProfileScreen
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object MyProfileScreens {
    /** The profile screen (my_profile_screen): profile, keys and the menu with close session. */
    @JvmStatic
    fun MyProfileScreen(navigator: DestinationsNavigator, items: List<menuitems.MenuItem>, focusRequester: FocusRequester, viewModel: Any?, composer: Composer, changed: Int) =
        composer.compose { MyProfileScreen(navigator, items, focusRequester) }
}
