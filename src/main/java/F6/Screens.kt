package F6

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import app.screens.AssistanceScreen
import bridge.compose

/** The lowered entry points of this package's screens, as the destinations call them. */
object l_2 {
    /** The assistance screen (assistance_screen): the config's assistance text and phone. */
    @JvmStatic
    fun a(focusRequester: FocusRequester, viewModel: Any?, composer: Composer, changed: Int) =
        composer.compose { AssistanceScreen(focusRequester) }
}
