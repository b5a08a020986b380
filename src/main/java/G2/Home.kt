package G2

import androidx.compose.runtime.Composer
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kiosk.screen.HomeScreen
import kiosk.ui.KioskViewModel

/** Bridge: the screens that the lowered destinations call in package G2. */
object HomeScreens {

    /** The `home` destination: the kiosk list; a null view model is taken from the app's wiring. */
    @JvmStatic
    fun HomeScreen(viewModel: KioskViewModel?, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { HomeScreen(viewModel, navigator) }

    /** The `detail` destination: the detail screen, which returns its result through [resultNavigator]. */
    @JvmStatic
    fun DetailScreen(viewModel: app.detail.DetailViewModel?, resultNavigator: com.ramcosta.composedestinations.result.ResultBackNavigator<String>, composer: Composer, changed: Int) =
        composer.compose { app.detail.DetailScreen(viewModel, resultNavigator) }
}
