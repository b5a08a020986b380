/*
 * Emits a button's inner content as one vertically centered row with 12 of side padding, holding a
 * single label. The object is invoked with a RowScope, a Composer and a changed-flags number, and
 * it skips redrawing when the flags and the composer allow it. The label uses
 * TextStyles.buttonLabel and is drawn in enabledColor while enabled, or
 * o0.PackedColors.Unspecified otherwise. The row node and both replace groups are opened and
 * closed within one call.
 */
package app.ui

import N.Texts

import androidx.compose.runtime.CompositionLocalMap
import app.theme.TextStyles
import N.*
import U.*
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.material3.ButtonColors

// Content of a button showing a single label.
class PlainTextButton(
    host: ButtonColors,
    val enabled: Boolean,
    val enabledColor: Long,
    val label: String,
) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as RowScope
        val composable2 = p2 as Composer
        val intValue = (p3 as Number).toInt()
        // Skipping needs bit 0x10 set and bit 0x01 clear, plus a skipping composer. For example,
        // flags 16 can skip, while 17 always redraws.
        if ((intValue and 0x11) == 16 && composable2.skipping) {
            composable2.skipToGroupEnd()
        } else {
            val horizontal = 12f
            val modifier = h0.Modifiers.Empty
            val rowPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, horizontal, 0f, 2)
            val alignment = h0.Alignments.CenterVertically
            val rowPolicy = B.RowMeasurePolicies.rowMeasurePolicy(B.Arrangements.Start, alignment, composable2, 48)
            val composerImpl = composable2 as Composer
            val compositeKeyHash = composerImpl.compoundKeyHash
            val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val materialized = h0.ModifierMaterializers.materializeModifier(composable2, rowPadding)
            val constructor = G0.ComposeUiNodes.Constructor
            // Starts the row node. Every child emitted below belongs to it until the final
            // end(true).
            composerImpl.startReusableNode()
            // First composition creates the node. Later compositions reuse it and rely on the
            // setters below to update it.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetMeasurePolicy, composable2, rowPolicy)
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetResolvedCompositionLocals, composable2, localMap)
            val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
            // The key hash is written only when inserting or when it differs from the remembered
            // value.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetModifier, composable2, materialized)
            // Two empty groups surround the label. Each startReplaceGroup must stay paired with its end(false).
            composerImpl.startReplaceGroup(-810417098)
            composerImpl.end(false)
            // Both padding values are 0, so the label gets no inset beyond the row's own 12 on
            // each side.
            val textPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 0f, 0f, 2)
            // For example, enabled=false passes o0.PackedColors.Unspecified even if enabledColor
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
            // The second empty group follows the label. It must be closed before the row's
            // end(true).
            composerImpl.startReplaceGroup(-810393802)
            composerImpl.end(false)
            // Closes the row node begun by startReusableNode().
            composerImpl.end(true)
        }
        // Unit is returned on both the skip path and the draw path.
        return Unit
    }
}
