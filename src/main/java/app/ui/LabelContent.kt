/*
 * Draws a single text label for two kinds of container, chosen by kind at construction. Kind 0
 * receives an AnimatedVisibilityScope as p1, and any other kind receives a RowScope. Both take
 * their color from the Material color scheme local and emit one Texts.Text. Only the row variant
 * checks the changed flags and can skip.
 */
package app.ui

import N.Texts
import androidx.compose.material3.Typography
import N.MaterialTypography

import androidx.compose.runtime.ProvidableCompositionLocal
import N.*
import U.*
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.animation.AnimatedVisibilityScope

// Text content lambdas: kind 0 is the body of an AnimatedVisibility, any other kind the body of a Button.
class LabelContent(
    val text: String?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast only checks the scope type. The scope itself is not used afterwards.
                p1 as AnimatedVisibilityScope
                val composable2 = p2 as Composer
                (p3 as Number).toInt()
                // A null text is shown as an empty string. The flags read just above are never
                // tested, so this branch never calls skipToGroupEnd() and emits its text every
                // time it runs.
                val label = text ?: ""
                val colorScheme: ProvidableCompositionLocal<*> = N.MaterialColorScheme.Local
                val composerImpl = composable2 as Composer
                // Kind 0 takes its color from the scheme's packedError() and its style from the typography's
                // bodySmallStyle.
                val color = (composerImpl.consume(colorScheme) as ColorScheme).packedError()
                val style = composerImpl.consume(MaterialTypography.Local).bodySmallStyle
                // A start padding of 16 indents the label, and the other edges get 0.
                Texts.Text(
                    label,
                    androidx.compose.foundation.layout.PaddingModifiers.padding(h0.Modifiers.Empty, 16f, 0f, 0f, 0f, 12),
                    color,
                    0L,
                    null,
                    0L,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    style,
                    composable2,
                    48,
                    0,
                    65528
                )
                return Unit
            }
            else -> {
                // The RowScope cast only checks the type.
                p1 as RowScope
                val composable2 = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((intValue and 0x11) == 16 && composable2.skipping) {
                    composable2.skipToGroupEnd()
                } else {
                    val colorScheme: ProvidableCompositionLocal<*> = N.MaterialColorScheme.Local
                    // Unlike kind 0, this label uses the scheme's packedOnPrimary() color and no explicit style.
                    val color = (composable2.consume(colorScheme) as ColorScheme).packedOnPrimary()
                    // text may be null here. It is passed on without the empty-string fallback
                    // used in kind 0, and no modifier is applied.
                    Texts.Text(
                        text,
                        null,
                        color,
                        0L,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composable2,
                        0,
                        0,
                        131066
                    )
                }
                return Unit
            }
        }
    }
}
