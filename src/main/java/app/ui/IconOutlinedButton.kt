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

// Content of an outlined button: optional leading icon followed by the label.
class IconOutlinedButton(
    val compact: Boolean,
    val iconRes: Int?,
    val highlighted: Boolean,
    val highlightColor: Long,
    val label: String,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is the row scope, p2 the composer and p3 the change flags.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as RowScope
        val composable2 = p2 as Composer
        val intValue = (p3 as Number).toInt()
        // The row is skipped only when bit 0x10 is set, bit 0x01 is clear and skipping agrees. skipToGroupEnd() then
        // keeps the earlier output.
        if ((intValue and 0x11) == 16 && composable2.skipping) {
            composable2.skipToGroupEnd()
        } else {
            val modifier = h0.Modifiers.Empty
            // In compact mode the row has no side padding. The label's 12 moves from start/end to
            // top/bottom instead.
            val horizontal = if (compact) 0f else 12f
            val rowPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, horizontal, 0f, 2)
            val alignment = h0.Alignments.CenterVertically
            val rowPolicy = B.RowMeasurePolicies.rowMeasurePolicy(B.Arrangements.Start, alignment, composable2, 48)
            val composerImpl = composable2 as Composer
            val compositeKeyHash = composerImpl.compoundKeyHash
            val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val materialized = h0.ModifierMaterializers.materializeModifier(composable2, rowPadding)
            val constructor = G0.ComposeUiNodes.Constructor
            // Start the row node, creating it when inserting.
            composerImpl.startReusableNode()
            // inserting is true, so the node is built from the constructor. Otherwise useNode() reuses
            // the existing node.
            if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetMeasurePolicy, composable2, rowPolicy)
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetResolvedCompositionLocals, composable2, localMap)
            val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
            // The key hash is written only on insert or when the stored value differs.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            U.ComposeRuntime.set(G0.ComposeUiNodes.SetModifier, composable2, materialized)
            // This group is closed by end(false) after the icon. The pair must stay balanced even
            // when there is no icon.
            composerImpl.startReplaceGroup(-400446390)
            val icon = iconRes
            if (icon != null) {
                val iconModifier = androidx.compose.foundation.layout.SizeModifiers.size(modifier, 24f)
                val drawableRes: Int = icon
                val colorScheme: ProvidableCompositionLocal<*> = N.MaterialColorScheme.Local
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
            composerImpl.end(false)
            val start = if (compact) 0f else 12f
            val top = if (compact) 12f else 0f
            val end = if (compact) 0f else 12f
            val bottom = if (compact) 12f else 0f
            val textPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(
                modifier,
                start,
                top,
                end,
                bottom
            )
            // highlightColor is used only when highlighted. Otherwise the label gets o0.PackedColors.Unspecified.
            Texts.Text(
                label,
                textPadding,
                if (highlighted) highlightColor else o0.PackedColors.Unspecified,
                0L,
                null,
                0L,
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyles.iconButtonLabel,
                composable2,
                0,
                1572864,
                65528
            )
            // Closes the row node begun by startReusableNode().
            composerImpl.end(true)
        }
        return Unit
    }
}
