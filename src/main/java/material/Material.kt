package material

import androidx.compose.runtime.Composer
import bridge.compose
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Typography
import androidx.compose.material3.ColorScheme

/* Bridge: Material 3 under readable made-up names in package material (see package N). */


/** The headline style that titles use. */
val Typography.headlineStyle: TextStyle get() = headlineSmall

object TypographyLocals {
    @JvmField val LOCAL_TYPOGRAPHY = N.MaterialTypography.Local
}

object Texts {
    @JvmStatic
    fun text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) = N.Texts.Text(text, modifier, color, fontSize, fontWeight, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)
}


@JvmField val LocalColorPalette = N.MaterialColorScheme.Local
@JvmField val LocalMaterialTypography = N.MaterialTypography.Local

/** The colour of an action that can run now: the content colour on a primary button. */
fun ColorScheme.activeColor(): Long = onPrimary.value.toLong()

/** The colour of an action that cannot run now: the content colour on a primary button, dimmed. */
fun ColorScheme.inactiveColor(): Long = onPrimary.copy(alpha = 0.7f).value.toLong()

/** The body text style. */
val Typography.body: TextStyle get() = bodyLarge

fun Text(
    text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, default: Int
) = N.Texts.Text(text, modifier, color, fontSize, fontWeight, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)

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
