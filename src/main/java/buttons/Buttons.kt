/*
 * Each button exists in two forms: a @Composable one with Kotlin defaults, and a @JvmStatic one
 * for lowered callers. The @JvmStatic form runs the composable through bridge.compose and rebuilds
 * the defaults from the mask. The content lambdas come from the app.ui helpers and are cast to the
 * RowScope content slot of the material3 button. Colours travel as the raw bits of Color.value,
 * converted to Long and back.
 */
package buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.IconOutlinedButton
import app.ui.OutlinedTextButton
import app.ui.PlainTextButton
import bridge.compose

/**
 * The app's primary and secondary buttons. The content bodies are the compiled ones in app.ui
 * (PlainTextButton, IconOutlinedButton, OutlinedTextButton). Lowered callers pass colours as packed
 * longs and a `default` mask whose set bits (by parameter index) keep those parameters' defaults.
 */
object Buttons {
    /** A filled button: the label, or a leading icon and the label. */
    @Composable
    fun primaryButton(
        text: String,
        modifier: Modifier = Modifier,
        containerColor: Color = MaterialTheme.colorScheme.primary,
        labelColor: Color = MaterialTheme.colorScheme.onPrimary,
        enabled: Boolean = true,
        icon: Int? = null,
        onClick: () -> Unit
    ) {
        // One ButtonDefaults colour set is built and passed to the Button.
        val colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = labelColor)
        // With no icon the content is the plain label. With an icon, IconOutlinedButton draws the
        // icon and the label.
        val content = if (icon == null) {
            // Color.value is the packed ULong, and toLong keeps its bits, so Color(x.toULong()) on
            // the other side restores the same colour.
            PlainTextButton(colors, enabled, labelColor.value.toLong(), text)
        } else {
            IconOutlinedButton(false, icon, enabled, labelColor.value.toLong(), text)
        }
        @Suppress("UNCHECKED_CAST")
        Button(onClick, modifier, enabled, colors = colors, content = content as @Composable RowScope.() -> Unit)
    }

    @JvmStatic
    fun primaryButton(
        text: String, modifier: Modifier?, containerColor: Long, labelColor: Long, enabled: Boolean, icon: Int?, onClick: () -> Any?,
        composer: Composer, changed: Int, default: Int
    ) = composer.compose {
        // given(bit) is true when the bit is clear. For example, default = 36 sets bits 2 and 5,
        // so containerColor falls back to primary and icon to null, while all other parameters are
        // used as passed. Bit 0 (text) is never checked.
        fun given(bit: Int) = default and (1 shl bit) == 0
        primaryButton(
            text,
            if (given(1) && modifier != null) modifier else Modifier,
            if (given(2)) Color(containerColor.toULong()) else MaterialTheme.colorScheme.primary,
            if (given(3)) Color(labelColor.toULong()) else MaterialTheme.colorScheme.onPrimary,
            if (given(4)) enabled else true,
            if (given(5)) icon else null,
            { onClick() }
        )
    }

    /** An outlined button: the label and an optional trailing icon. */
    @Composable
    fun secondaryButton(
        text: String,
        labelColor: Color = MaterialTheme.colorScheme.primary,
        enabled: Boolean = true,
        borderColor: Color = labelColor,
        modifier: Modifier = Modifier,
        containerColor: Color = Color.Transparent,
        iconRes: Int? = null,
        onClick: () -> Unit
    ) {
        // The content is built from the enabled state, the label colour, the text and the optional
        // icon.
        val content = OutlinedTextButton(enabled, labelColor.value.toLong(), text, iconRes)
        @Suppress("UNCHECKED_CAST")
        OutlinedButton(
            onClick, modifier, enabled,
            colors = ButtonDefaults.outlinedButtonColors(containerColor = containerColor),
            border = BorderStroke(1.dp, borderColor),
            content = content as @Composable RowScope.() -> Unit
        )
    }

    @JvmStatic
    fun secondaryButton(
        text: String, labelColor: Long, enabled: Boolean, borderColor: Long, modifier: Modifier?, containerColor: Long, iconRes: Int?,
        onClick: () -> Any?, composer: Composer, changed: Int, default: Int
    ) = composer.compose {
        // The bit numbers differ from primaryButton's: 1 is labelColor, 2 enabled, 3 borderColor,
        // 4 modifier, 5 containerColor and 6 iconRes.
        fun given(bit: Int) = default and (1 shl bit) == 0
        // The label is resolved first because a defaulted border takes its colour. With bit 3 set,
        // the border matches the label whether the label was passed or defaulted.
        val label = if (given(1)) Color(labelColor.toULong()) else MaterialTheme.colorScheme.primary
        secondaryButton(
            text,
            label,
            if (given(2)) enabled else true,
            if (given(3)) Color(borderColor.toULong()) else label,
            if (given(4) && modifier != null) modifier else Modifier,
            if (given(5)) Color(containerColor.toULong()) else Color.Transparent,
            if (given(6)) iconRes else null,
            { onClick() }
        )
    }
}
