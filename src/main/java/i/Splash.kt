package i

import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import app.splash.SplashScreen
import bridge.compose
import state.viewmodel.StateViewModel

/** The splash screen's lowered entry point, as its destination calls it. */
object SplashScreens {
    @JvmStatic
    fun SplashScreen(viewModel: StateViewModel?, navController: NavController, composer: Composer, changed: Int) = composer.compose { SplashScreen(viewModel, navController) }
}
