/*
 * Adapts a shorter Text form and OutlinedButton for callers that pass colours and text units as
 * packed longs and pass a Composer explicitly. Text forwards to N.Texts.Text, and OutlinedButton
 * calls Material's OutlinedButton inside composer.compose.
 */
package Q

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import bridge.compose
import bridge.scopedContent

/* Bridge: Material 3 for the lowered code in package Q (a Text form and OutlinedButton). */

/** Text(text, modifier, color, fontSize, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, style) */
object Texts {
    /**
     * fontWeight and onTextLayout are passed as null and changed1 as 0, while default goes through
     * unchanged, so its bits still index the full Text's parameters. For example, with bit 10 set,
     * lineHeight becomes Unspecified whatever value arrives.
     */
    @JvmStatic
    fun Text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, default: Int
    ) = N.Texts.Text(text, modifier, color, fontSize, null, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer, changed, 0, default)
}

/** OutlinedButton(onClick, modifier, enabled, shape, colors, border, contentPadding, content) */
object OutlinedButtons {
    /**
     * A null colors falls back to Material's outlined button colours. The content arrives untyped,
     * and scopedContent turns it into RowScope content.
     */
    @JvmStatic
    fun OutlinedButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape, colors: ButtonColors?, border: BorderStroke?,
        contentPadding: PaddingValues, content: Any, composer: Composer, changed: Int
    ) = composer.compose {
        @Suppress("UNCHECKED_CAST")
        OutlinedButton(
            onClick, modifier, enabled, shape, colors ?: ButtonDefaults.outlinedButtonColors(), border = border,
            contentPadding = contentPadding, content = scopedContent<RowScope>(content)
        )
    }
}
