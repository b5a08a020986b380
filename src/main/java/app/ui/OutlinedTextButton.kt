/*
 * Emits an outlined button's inner row: a vertically centered row node with side padding, the
 * label, then a 24-size icon in the primary color when iconRes is set. The object is invoked with
 * a RowScope, a Composer and a changed-flags number, and it skips redrawing when the flags and the
 * composer allow it. The label is drawn in enabledColor only while enabled; otherwise
 * o0.PackedColors.Unspecified is passed. Every group and node opened is closed before returning:
 * the icon group with end(false), then the row with end(true).
 */
package app.ui

import N.Texts

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import app.icons.DrawableIcon
import app.theme.TextStyles
import N.*
import U.*
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer

// Content of an outlined button: the label followed by an optional trailing icon.
class OutlinedTextButton(
    val enabled: Boolean,
    val enabledColor: Long,
    val label: String,
    val iconRes: Int?,
) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as RowScope
        val composable2 = p2 as Composer
        val intValue = (p3 as Number).toInt()
        // Skipping needs bit 0x10 set and bit 0x01 clear, plus a skipping composer. For example,
        // flags 16 can skip, while 17 or 0 always redraw.
        if ((intValue and 0x11) == 16 && composable2.skipping) {
            composable2.skipToGroupEnd()
        } else {
            val modifier = h0.Modifiers.Empty
            // The row gets 12 of side padding, and the label adds another 12 on each side inside
            // it.
            val rowPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 12f, 0f, 2)
            val alignment = h0.Alignments.CenterVertically
            val rowPolicy = B.RowMeasurePolicies.rowMeasurePolicy(B.Arrangements.Start, alignment, composable2, 48)
            val composerImpl = composable2 as Composer
            val compositeKeyHash = composerImpl.compoundKeyHash
            val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val materialized = h0.ModifierMaterializers.materializeModifier(composable2, rowPadding)
            val constructor = G0.ComposeUiNodes.Constructor
            // Starts the row node. The key hash and local map read above are written into it right
            // after.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetMeasurePolicy, composable2, rowPolicy)
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetResolvedCompositionLocals, composable2, localMap)
            val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered value.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetModifier, composable2, materialized)
            val textPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 12f, 0f, 12f, 0f)
            // For example, enabled=false passes o0.PackedColors.Unspecified even when enabledColor
            // is set.
            Texts.Text(
                label,
                textPadding,
                if (enabled) enabledColor else o0.PackedColors.Unspecified,
                0L,
                null,
                0L,
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyles.buttonLabel,
                composable2,
                0,
                1572864,
                65528
            )
            // Opened after the label, so the icon trails it. The group is closed by end(false) once
            // the icon is handled.
            composerImpl.startReplaceGroup(881912991)
            val icon = iconRes
            if (icon != null) {
                val iconModifier = androidx.compose.foundation.layout.SizeModifiers.size(modifier, 24f)
                val drawableRes: Int = icon
                // This empty group is opened and closed at once inside the icon branch, so it
                // exists only when iconRes is non-null.
                composerImpl.startReplaceGroup(881918637)
                composerImpl.end(false)
                val colorScheme: ProvidableCompositionLocal<*> = N.MaterialColorScheme.Local
                // The icon is drawn in the scheme's primary color at size 24.
                DrawableIcon(
                    iconModifier,
                    drawableRes,
                    null,
                    (composable2.consume(colorScheme) as ColorScheme).packedPrimary(),
                    composable2,
                    6,
                    0
                )
            }
            // Runs whether or not iconRes is null, so the startReplaceGroup above is balanced in
            // both cases.
            composerImpl.end(false)
            // Closes the row node begun by startReusableNode(). It must come after the group close above.
            composerImpl.end(true)
        }
        // Unit is returned on both the skip path and the draw path.
        return Unit
    }
}
