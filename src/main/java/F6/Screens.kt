package F6

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.screens.AssistanceScreen
import bridge.compose

/** The lowered entry points of this package's screens, as the destinations call them. */
object AssistanceScreens {
    /** LocalContext.current */
    @JvmStatic
    fun localContext(composer: Composer): android.content.Context = composer.compose { androidx.compose.ui.platform.LocalContext.current }

    /** A text (Text(text, modifier)) */
    @JvmStatic
    fun Text(text: String, modifier: androidx.compose.ui.Modifier?, composer: Composer, changed: Int) =
        composer.compose { androidx.compose.material3.Text(text, modifier ?: androidx.compose.ui.Modifier) }

    /** The assistance screen (assistance_screen): the config's assistance text and phone. */
    @JvmStatic
    fun AssistanceScreen(focusRequester: FocusRequester, viewModel: Any?, composer: Composer, changed: Int) =
        composer.compose { AssistanceScreen(focusRequester) }

    /** TextButton(onClick, modifier, content): the button of a dialog's confirm or dismiss slot. */
    @JvmStatic
    fun TextButton(onClick: () -> Unit, modifier: Modifier?, content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, default: Int) =
        composer.compose { TextButton(onClick, modifier ?: Modifier, content = content) }

    /** Button(onClick, modifier, enabled, colors, content): a card's full-width button; the null slots keep their defaults. */
    @JvmStatic
    fun Button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, border: Any?, elevation: Any?,
        colors: androidx.compose.material3.ButtonColors, contentPadding: Any?, content: Any, composer: Composer, changed: Int, default: Int
    ) = composer.compose {
        androidx.compose.material3.Button(onClick, modifier ?: Modifier, enabled, colors = colors, content = bridge.scopedContent(content))
    }
}

/** painterResource */
object PainterResources {
    @JvmStatic
    fun painterResource(id: Int, composer: Composer, changed: Int): androidx.compose.ui.graphics.painter.Painter =
        composer.compose { androidx.compose.ui.res.painterResource(id) }
}

