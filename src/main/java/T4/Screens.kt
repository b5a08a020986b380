package T4

import androidx.compose.runtime.Composer
import app.screens.GenericMenuScreen
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The lowered entry points of this package's screens, as the destinations call them. */
object GenericMenuScreens {
    /** The legal/privacy text screen (generic_menu_screen/{title}/{privacyText}). */
    @JvmStatic
    fun GenericMenuScreen(title: String, privacyText: String, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { GenericMenuScreen(title, privacyText, navigator) }
}
