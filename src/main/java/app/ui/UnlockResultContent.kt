/*
 * Emits two layouts as composable content that a caller invokes with a Composer and a changed
 * mask. Kind 0 builds a full-width column with a headlineSmall title, a body text and a centered
 * inner column holding a 72-size icon and a primary button. Any other kind builds a padded
 * full-width column holding only a secondary button. Both button clicks derive from onContinue.
 * Each layout node is opened with startReusableNode, configured through ComposeRuntime.set, given
 * its children and closed with end(true), so these calls must stay nested in that order.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingModifiers
import androidx.compose.foundation.layout.SizeModifiers
import buttons.Buttons
import h0.Modifiers
import images.Images
import B.Arrangements
import B.Spacers
import N.Texts
import androidx.compose.material3.Typography
import N.MaterialTypography
import h0.Alignments
import h0.ModifierMaterializers
import resources.ResourceLoaders
import s.CompositeKeyHashOutlines
import androidx.compose.runtime.Composer
import U.ComposeRuntime
import G0.ComposeUiNodes
import es.valrelor.kioscos.R
import material.*
import runtime.*
import U.end
import B.ColumnMeasurePolicies

/**
 * kind 0 selects the two-column layout; every other value selects the single-button layout.
 */
class UnlockResultContent(
    val kind: Int,
    val onContinue: () -> Any?
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p1 as Composer
                // Only the low two bits of p2 decide skipping. When they equal 2 and the composer
                // is skipping, skipToGroupEnd leaves the whole layout as last emitted; p2 = 0, 1
                // or 3 always rebuilds it.
                if (((p2 as Number).toInt() and 3) != 2 || !composer.skipping()) {
                    val from1 = composer as Composer
                    // Outer column
                    run {
                        // Despite its name, this modifier only fills the width, at fraction 1.0,
                        // not the height.
                        val fillMaxSize = SizeModifiers.fillMaxWidth(
                            Modifiers.Empty,
                            1.0f
                        )
                        // Held in a local so the inner column below can reuse the same top
                        // arrangement.
                        val arrangementTop = Arrangements.Top
                        val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(
                            arrangementTop,
                            Alignments.Start,
                            composer,
                            0
                        )
                        // Captured before the node is opened, then handed to the new node through
                        // the setters below.
                        val keyHash = from1.compoundKeyHash
                        val compositionLocalMap = from1.currentCompositionLocalMap()
                        val columnContent = ModifierMaterializers.materializeModifier(
                            composer,
                            fillMaxSize
                        )
                        // Also reused for the inner node, so both columns are created by the same
                        // factory.
                        val columnComposed = ComposeUiNodes.Constructor
                        from1.startReusableNode()
                        // A node is created with the factory only on first insertion. On
                        // recomposition the existing node is reused, and the setters below update
                        // it either way.
                        if (from1.inserting) {
                            from1.createNode(columnComposed)
                        } else {
                            from1.useNode()
                        }
                        // Measure policy and composition locals are set before the key hash and
                        // modifier, and the same order repeats for every node in this file.
                        ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, columnPolicy)
                        ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, compositionLocalMap)
                        // Writes the key hash only when inserting or when the remembered slot no
                        // longer equals it, which skips the write on an unchanged recomposition.
                        if (from1.inserting ||
                            from1.rememberedValue() != keyHash
                        ) {
                            CompositeKeyHashOutlines.updateCompositeKeyHash(
                                keyHash,
                                from1,
                                keyHash,
                                ComposeUiNodes.SetCompositeKeyHash
                            )
                        }
                        ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, columnContent)
                        // Spacing in this column is 16 before the title and 8 between title and
                        // body. The inner column adds 16 above and below the icon.
                        Spacers.Spacer(
                            composer,
                            SizeModifiers.size(
                                Modifiers.Empty,
                                16.0f
                            )
                        )
                        // Despite the name, this is the headlineSmall text style read from the
                        // current MaterialTypography local, and it is passed to the title Text.
                        val primaryColor = from1.consume(MaterialTypography.Local).headlineSmall
                        Texts.Text(
                            "Cerradura accionada",
                            null,
                            0L,
                            0L,
                            null,
                            0L,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            primaryColor,
                            composer,
                            6,
                            0,
                            65534
                        )
                        Spacers.Spacer(
                            composer,
                            SizeModifiers.size(
                                Modifiers.Empty,
                                8.0f
                            )
                        )
                        // The body text passes null where the title passes its style, so it gets
                        // no explicit style from here.
                        Texts.Text(
                            "La cerradura ha sido accionada con éxito",
                            null,
                            0L,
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
                            composer,
                            6,
                            0,
                            131070
                        )
                        // Inner column with icon and button
                        run {
                            val fillMaxWidth = SizeModifiers.fillMaxWidth(
                                Modifiers.Empty,
                                1.0f
                            )
                            // The inner column centers its children horizontally, unlike the outer
                            // one, which aligns them to the start. It reuses the outer
                            // arrangementTop and node factory.
                            val innerColumnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(
                                arrangementTop,
                                Alignments.CenterHorizontally,
                                composer,
                                48
                            )
                            // Fresh values are read here for the inner node rather than reusing
                            // the outer column's, since they are taken at the composer's current
                            // position.
                            val keyHash = from1.compoundKeyHash
                            val compositionLocalMap = from1.currentCompositionLocalMap()
                            val rowContent = ModifierMaterializers.materializeModifier(
                                composer,
                                fillMaxWidth
                            )
                            from1.startReusableNode()
                            if (from1.inserting) {
                                from1.createNode(columnComposed)
                            } else {
                                from1.useNode()
                            }
                            ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, innerColumnPolicy)
                            ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, compositionLocalMap)
                            if (from1.inserting ||
                                from1.rememberedValue() != keyHash
                            ) {
                                CompositeKeyHashOutlines.updateCompositeKeyHash(
                                    keyHash,
                                    from1,
                                    keyHash,
                                    ComposeUiNodes.SetCompositeKeyHash
                                )
                            }
                            ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, rowContent)
                            Spacers.Spacer(
                                composer,
                                SizeModifiers.size(
                                    Modifiers.Empty,
                                    16.0f
                                )
                            )
                            // The icon is sized 72 and drawn from the R.drawable.icono_exito
                            // resource.
                            Images.icon(
                                SizeModifiers.size(
                                    Modifiers.Empty,
                                    72.0f
                                ),
                                R.drawable.icono_exito,
                                null,
                                0L,
                                composer,
                                6,
                                12
                            )
                            Spacers.Spacer(
                                composer,
                                SizeModifiers.size(
                                    Modifiers.Empty,
                                    16.0f
                                )
                            )
                            // The click handler is remembered under this replace group. A
                            // ClickableAdapter of kind 6 wrapping onContinue is built on first
                            // composition and again only when onContinue changes, so
                            // recompositions pass the same object to the button.
                            from1.startReplaceGroup(5004770)
                            val onContinue = this.onContinue
                            val continueClick =
                                from1.changed(onContinue)
                            var unlockResultContent =
                                from1.rememberedValue()
                            if (continueClick || unlockResultContent === Composer.Empty) {
                                unlockResultContent = ClickableAdapter(
                                    6,
                                    onContinue
                                )
                                from1.updateRememberedValue(
                                    unlockResultContent
                                )
                            }
                            @Suppress("UNCHECKED_CAST")
                            val composition =
                                unlockResultContent as () -> Any?
                            from1.end(false)
                            // The button label is a fixed text, not a resource, unlike the
                            // secondary button of the other kind.
                            Buttons.primaryButton(
                                "Continuar",
                                null,
                                0L,
                                0L,
                                false,
                                null,
                                composition,
                                composer,
                                6,
                                254
                            )
                            // Closes the inner column's node before the outer end(true) below;
                            // swapping the two would leave the groups unbalanced.
                            from1.end(true)
                        }
                        from1.end(true)
                    }
                } else {
                    // On a skipped composition nothing inside either column is emitted again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) != 2 || !composer.skipping()) {
                    val fillMaxWidth = SizeModifiers.fillMaxWidth(
                        Modifiers.Empty,
                        1.0f
                    )
                    // 16 is applied in every position except the second, which gets 0, on top of
                    // the full-width modifier.
                    val padding = 16.0f
                    val paddedModifier = PaddingModifiers.padding(
                        fillMaxWidth,
                        padding,
                        0.0f,
                        padding,
                        padding
                    )
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(
                        Arrangements.Top,
                        Alignments.Start,
                        composer,
                        0
                    )
                    val from1 = composer as Composer
                    val keyHash = from1.compoundKeyHash
                    val compositionLocalMap = from1.currentCompositionLocalMap()
                    val columnContent = ModifierMaterializers.materializeModifier(
                        composer,
                        paddedModifier
                    )
                    val columnComposed = ComposeUiNodes.Constructor
                    from1.startReusableNode()
                    if (from1.inserting) {
                        from1.createNode(columnComposed)
                    } else {
                        from1.useNode()
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, columnPolicy)
                    ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, compositionLocalMap)
                    if (from1.inserting ||
                        from1.rememberedValue() != keyHash
                    ) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(
                            keyHash,
                            from1,
                            keyHash,
                            ComposeUiNodes.SetCompositeKeyHash
                        )
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, columnContent)
                    // The label comes from a string resource looked up by numeric id. onContinue
                    // is handed over as is, rather than through a remembered wrapper as in kind 0.
                    Buttons.secondaryButton(
                        ResourceLoaders.stringResource(
                            2131820630,
                            composer
                        ),
                        0L,
                        false,
                        0L,
                        null,
                        0L,
                        null,
                        onContinue,
                        composer,
                        0,
                        510
                    )
                    // Closes the only node this kind opens; there is no inner group to end first.
                    from1.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
