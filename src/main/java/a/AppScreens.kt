package a

import androidx.compose.runtime.Composer
import app.biometric.BiometricViewModel
import app.biometric.LoginScreen
import bridge.compose
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/* Bridge: app composables for the lowered code in package a, as the lowered destinations call them. */

object AppScreens {
    /** The login screen. */
    @JvmStatic
    fun LoginScreen(viewModel: BiometricViewModel?, navigator: DestinationsNavigator, composer: Composer, changed: Int) =
        composer.compose { LoginScreen(viewModel, navigator) }

    /** The screens' top bar: the title and the back icon, which runs onIconClick. */
    @JvmStatic
    fun TopBar(
        title: String, titleColor: Long, centered: Boolean, iconTint: Long, actions: Any?, background: Long, icon: Int?, elevated: Boolean,
        onIconClick: () -> Unit, composer: Composer, changed: Int, default: Int
    ) = composer.compose { ui.TopBar(title, icon, onIconClick) }

    /** Uri.encode */
    @JvmStatic
    fun encode(value: String): String = android.net.Uri.encode(value)
}
