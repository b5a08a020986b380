package material

import androidx.compose.runtime.Composer
import bridge.compose
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Typography
import androidx.compose.material3.ColorScheme

/* Bridge: Material 3 in package material (see package N). */

/** The colour of an action that cannot run now: the content colour on a primary button, dimmed. */
fun ColorScheme.inactiveColor(): Long = onPrimary.copy(alpha = 0.7f).value.toLong()

object IconButtons {
    /** IconButton with a composable-lambda content. */
    @JvmStatic
    fun iconButton(onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, content: Any, composer: Composer, changed: Int) =
        composer.compose {
            androidx.compose.material3.IconButton({ onClick() }, modifier ?: Modifier, enabled) {
                (content as androidx.compose.runtime.internal.ComposableLambda).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
}
