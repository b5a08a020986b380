/*
 * Renders one item as a card: a root Row holds a weighted Column (a header with title, label text
 * and icon, and a 45 circular image, then a description and a full-width button) beside a 40-wide
 * clickable strip with a centered icon. invoke takes the composer and change flags, opens each of
 * six layout nodes with startReusableNode and closes them with end(true) in reverse order, while
 * remembered lambdas sit in replace groups closed by end(false). The constructor fields carry all
 * input: tint colors the button and the strip, highlighted picks the label colors, and label feeds
 * both semantics and the button.
 */
package app.navigation

import B.RowMeasurePolicies
import B.RowScopeInstance
import B.ColumnMeasurePolicies
import B3.ContentDescriptionSemantics
import B3.ButtonLabelContent
import androidx.compose.material3.ColorScheme
import N.MaterialColorScheme
import N.Texts
import N.PainterIcons
import N.FilledButtonColors
import androidx.compose.foundation.layout.VerticalAlignElement
import o0.GraphicsShapes
import s.CompositeKeyHashOutlines
import N.*
import U.*
import s4.*
import app.kiosk.DispatchLambda
import androidx.compose.runtime.Composer
import kiosk.ui.KioskUiModel

/**
 * Immutable inputs for one card, used as a two-argument function so it can be passed where a
 * composable body is expected. tint is a packed color Long. onClick fires from the side strip and
 * onButtonClick from the button. selected is handed unchanged to Button right after its modifier.
 */
class ItemRow(
    val tint: Long,
    val onClick: () -> Unit,
    val item: KioskUiModel,
    val onButtonClick: () -> Unit,
    val selected: Boolean,
    val label: String,
    val highlighted: Boolean
) : (Any?, Any?) -> Any? {

    /**
     * Expects p1 to be the Composer and p2 a Number of change flags, and other types fail at the
     * casts. When the low two bits of p2 equal 2 and the composer is skipping, nothing is emitted:
     * p2=2 skips, while p2=0 or 1 always draws. Returns Unit on both paths.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Every modifier chain below starts from this empty Modifier, so no node inherits
            // another node's modifiers.
            val modifier = h0.Modifiers.Empty
            // Node nesting is root Row > Column > header Row > text Column > label Row. The footer
            // column is a sibling of the Column inside the root. Every startReusableNode() must be matched by a
            // later end(true) in reverse order.
            val rootModifier = androidx.compose.foundation.layout.PaddingModifiers.height(androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f))
            val horizontalArrangement = B.Arrangements.Start
            val topAlignment = h0.Alignments.Top
            // The measure policy, key hash, locals and materialized modifier are all read before
            // startReusableNode, so they are taken at the position where the node is about to be
            // placed.
            val rootMeasurePolicy = RowMeasurePolicies.rowMeasurePolicy(horizontalArrangement, topAlignment, composer, 0)
            val impl = composer as Composer
            val rootHash = impl.compoundKeyHash
            val rootLocals = impl.currentCompositionLocalMap
            // materializeModifier resolves any composed modifier elements against this composer,
            // which gives the concrete chain that the node stores.
            val rootMaterialized = h0.ModifierMaterializers.materializeModifier(composer, rootModifier)
            // One node factory serves all six nodes, and it is used only on the inserting path.
            val nodeFactory = G0.ComposeUiNodes.Constructor
            // Every node repeats the same steps in order: startReusableNode, then createNode or useNode chosen by impl.inserting, then
            // measure policy, locals, hash, modifier. Keep all six blocks identical in order.
            impl.startReusableNode()
            // inserting is true the first time this slot is composed, so a new node is built. On
            // later passes useNode reuses the node already there, and the setters below update it.
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            // These four setter objects are fetched once here and reused by every later node, so
            // the later blocks rely on this first block having run.
            val setMeasurePolicy = G0.ComposeUiNodes.SetMeasurePolicy
            U.ComposeRuntime.set(setMeasurePolicy, composer, rootMeasurePolicy)
            val setLocals = G0.ComposeUiNodes.SetResolvedCompositionLocals
            U.ComposeRuntime.set(setLocals, composer, rootLocals)
            val setHash = G0.ComposeUiNodes.SetCompositeKeyHash
            // The hash setter runs only when impl.inserting is set or the stored slot differs from
            // rootHash.
            if (impl.inserting || impl.rememberedValue() != rootHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(rootHash, impl, rootHash, setHash)
            }
            val setModifier = G0.ComposeUiNodes.SetModifier
            U.ComposeRuntime.set(setModifier, composer, rootMaterialized)

            val rowScope = RowScopeInstance.instance
            // The weight lets this Column take whatever width the root Row has left after the
            // 40-wide strip.
            val columnModifier = RowScopeInstance.weight(rowScope, modifier)
            val verticalArrangement = B.Arrangements.Top
            val startAlignment = h0.Alignments.Start
            val columnMeasurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(verticalArrangement, startAlignment, composer, 0)
            val columnHash = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalMap
            val columnMaterialized = h0.ModifierMaterializers.materializeModifier(composer, columnModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composer, columnMeasurePolicy)
            U.ComposeRuntime.set(setLocals, composer, columnLocals)
            if (impl.inserting || impl.rememberedValue() != columnHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(columnHash, impl, columnHash, setHash)
            }
            U.ComposeRuntime.set(setModifier, composer, columnMaterialized)

            // The value 12 is used for all four sides of the header row and again for the
            // description's padding below.
            val padding = 12f
            val headerModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, padding, padding, padding, padding)
            // The header row is vertically centered, so the text column and the 45 image line up
            // on their middles.
            val headerMeasurePolicy = RowMeasurePolicies.rowMeasurePolicy(horizontalArrangement, h0.Alignments.CenterVertically, composer, 48)
            val headerHash = impl.compoundKeyHash
            val headerLocals = impl.currentCompositionLocalMap
            val headerMaterialized = h0.ModifierMaterializers.materializeModifier(composer, headerModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composer, headerMeasurePolicy)
            U.ComposeRuntime.set(setLocals, composer, headerLocals)
            if (impl.inserting || impl.rememberedValue() != headerHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(headerHash, impl, headerHash, setHash)
            }
            U.ComposeRuntime.set(setModifier, composer, headerMaterialized)

            // This column is weighted inside the header, so it fills the row up to the fixed 45
            // image, plus an extra 5 of padding.
            val textColumnModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(RowScopeInstance.weight(rowScope, modifier), 0.0f, 0.0f, 5f, 0.0f, 11)
            val textColumnMeasurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(verticalArrangement, startAlignment, composer, 0)
            val textColumnHash = impl.compoundKeyHash
            val textColumnLocals = impl.currentCompositionLocalMap
            val textColumnMaterialized = h0.ModifierMaterializers.materializeModifier(composer, textColumnModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composer, textColumnMeasurePolicy)
            U.ComposeRuntime.set(setLocals, composer, textColumnLocals)
            if (impl.inserting || impl.rememberedValue() != textColumnHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(textColumnHash, impl, textColumnHash, setHash)
            }
            U.ComposeRuntime.set(setModifier, composer, textColumnMaterialized)

            val entry = item
            val title = entry.cardTitle
            val fontWeight = V0.FontWeights.Bold
            // 5004770 is reused for every cached-lambda group. Each X here must be closed by the
            // end(false) that follows.
            impl.startReplaceGroup(5004770)
            // changedInstance compares entry by identity, so an equal but distinct model object
            // still rebuilds the lambda.
            val entryChanged = impl.changedInstance(entry)
            var titleSemantics = impl.rememberedValue()
            val empty = Composer.Empty
            // The title semantics lambda is rebuilt when impl.changedInstance(entry) reports a change or the
            // slot is still empty. Otherwise the remembered one is kept.
            if (entryChanged || titleSemantics === empty) {
                titleSemantics = DispatchLambda(entry, 4)
                impl.updateRememberedValue(titleSemantics)
            }
            impl.end(false)
            // The title is drawn in bold with the remembered semantics attached. The modifier is
            // rebuilt on each pass, but the lambda inside it changes only when entry changes.
            Texts.Text(
                title, O0.SemanticsModifiers.semantics(modifier, false, titleSemantics as (Any?) -> Unit), 0L, 0L, fontWeight, 0L, 0L, 0, false, 0, 0,
                null, null, composer, 196608, 0, 131036
            )

            val labelRowModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f)
            val labelRowMeasurePolicy = RowMeasurePolicies.rowMeasurePolicy(horizontalArrangement, topAlignment, composer, 0)
            val labelRowHash = impl.compoundKeyHash
            val labelRowLocals = impl.currentCompositionLocalMap
            val labelRowMaterialized = h0.ModifierMaterializers.materializeModifier(composer, labelRowModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composer, labelRowMeasurePolicy)
            U.ComposeRuntime.set(setLocals, composer, labelRowLocals)
            if (impl.inserting || impl.rememberedValue() != labelRowHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(labelRowHash, impl, labelRowHash, setHash)
            }
            U.ComposeRuntime.set(setModifier, composer, labelRowMaterialized)

            val labelPadding = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 0.0f, 0.0f, 10f, 0.0f, 11)
            impl.startReplaceGroup(5004770)
            // changed(label) compares by equality, so a new String with the same text keeps the
            // remembered semantics.
            val labelChanged = impl.changed(label)
            var labelSemantics = impl.rememberedValue()
            if (labelChanged || labelSemantics === empty) {
                labelSemantics = ContentDescriptionSemantics(label, 2)
                impl.updateRememberedValue(labelSemantics)
            }
            impl.end(false)
            // clearAndSetSemantics drops the semantics of the text beneath it, so accessibility
            // sees only what labelSemantics sets, built from label, and not the text's own
            // semantics.
            val labelModifier = O0.SemanticsModifiers.clearAndSetSemantics(labelPadding, labelSemantics as (Any?) -> Unit)
            // The displayed string is a resource chosen from entry by kioskStatusLabel, so it can
            // differ from label.
            val labelText = resources.ResourceLoaders.stringResource(h.Images.kioskStatusLabel(entry), composer)
            val labelStyle = C3.AppTextStyles.smallLabel
            val labelColor: Long
            // highlighted chooses packedPrimary() over packedError() from the same color set. The label text, label icon
            // and footer icon all use this rule, so keep the three in step.
            if (highlighted) {
                // Each branch uses its own group key, so when highlighted flips between passes the
                // group's slots are replaced instead of the other branch's state being read.
                impl.startReplaceGroup(1104348229)
                val colors = MaterialColorScheme.Local
                labelColor = composer.consume(colors).packedPrimary()
            } else {
                impl.startReplaceGroup(1104349315)
                val colors = MaterialColorScheme.Local
                labelColor = composer.consume(colors).packedError()
            }
            // This single end(false) closes whichever of the two groups the branch opened.
            impl.end(false)
            Texts.Text(labelText, labelModifier, labelColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 1572864, 65528)

            val labelIconModifier = androidx.compose.foundation.layout.SizeModifiers.size(modifier, 16f)
            val labelIcon = F6.PainterResources.painterResource(2131230902, composer, 0)
            val labelIconTint: Long
            if (highlighted) {
                impl.startReplaceGroup(1104362117)
                val colors = MaterialColorScheme.Local
                labelIconTint = composer.consume(colors).packedPrimary()
            } else {
                impl.startReplaceGroup(1104363203)
                val colors = MaterialColorScheme.Local
                labelIconTint = composer.consume(colors).packedError()
            }
            impl.end(false)
            PainterIcons.Icon(labelIcon, null, labelIconModifier, labelIconTint, composer, 432)
            // These two end(true) calls close the label Row and then the text Column.
            impl.end(true)
            impl.end(true)

            // The 45 image is clipped to a circle and comes after the weighted text column, so it
            // stays at the end of the header row.
            h.Images.Image(
                F6.PainterResources.painterResource(2131230924, composer, 0), null,
                h.Images.clip(androidx.compose.foundation.layout.SizeModifiers.size(modifier, 45f), H.RoundedShapes.CircleShape), null, null, 0.0f, composer, 48, 120
            )
            // Closes the header row, so the description and button that follow go into the outer
            // Column.
            impl.end(true)

            // Full width with padding, a minimum height of 35 and no maximum (NaN leaves the upper
            // bound unspecified), so a short description still reserves space.
            val descriptionModifier = androidx.compose.foundation.layout.SizeModifiers.heightIn(
                androidx.compose.foundation.layout.PaddingModifiers.padding(androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f), padding, 0.0f, 2),
                35f, Float.NaN
            )
            Texts.Text(entry.cardDescription, descriptionModifier, 0L, 0L, null, 0L, 0L, 2, false, 2, 0, null, null, composer, 48, 3120, 120828)

            // The button's colors are derived from tint, the same value that shades the side
            // strip.
            val buttonColors = FilledButtonColors.buttonColors(tint, 0L, composer, 0, 14)
            val buttonModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f), 8f)
            // rememberComposableLambda keeps one lambda instance under this key across passes
            // while updating the content it wraps, so the button content follows changes to label.
            val buttonContent = c0.ComposableLambdas.rememberComposableLambda(1902958736, ButtonLabelContent(label, 1), composer)
            // onButtonClick goes to Button directly, with no remember step, unlike the strip's
            // onClick.
            F6.AssistanceScreens.Button(onButtonClick, buttonModifier, selected, null, null, null, buttonColors, null, buttonContent, composer, 805306416, 376)
            // Closes the outer Column, so the strip built next becomes its sibling inside the root
            // Row.
            impl.end(true)

            // The strip is 40 wide and fills the root Row's height, with tint at 0.25 alpha as a
            // rectangular background. For example, an opaque tint becomes a quarter-opaque fill.
            val footerBackground = androidx.compose.foundation.FoundationModifiers.background(
                androidx.compose.foundation.layout.SizeModifiers.width(androidx.compose.foundation.layout.SizeModifiers.fillMaxHeight, 40f).then(VerticalAlignElement()),
                o0.PackedColors.copy(tint, 0.25f), GraphicsShapes.Rectangle
            )
            impl.startReplaceGroup(5004770)
            val clickChanged = impl.changed(onClick)
            var clickHandler = impl.rememberedValue()
            if (clickChanged || clickHandler === empty) {
                // Wrapping onClick in a remembered callback keeps the clickable modifier's handler
                // stable until onClick itself changes.
                clickHandler = B3.CallbackClick(9, onClick)
                impl.updateRememberedValue(clickHandler)
            }
            impl.end(false)
            val footerModifier = androidx.compose.foundation.FoundationModifiers.clickable(footerBackground, null, clickHandler as () -> Unit, 7)
            val footerMeasurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(B.Arrangements.Center, h0.Alignments.CenterHorizontally, composer, 54)
            val footerHash = impl.compoundKeyHash
            val footerLocals = impl.currentCompositionLocalMap
            val footerMaterialized = h0.ModifierMaterializers.materializeModifier(composer, footerModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composer, footerMeasurePolicy)
            U.ComposeRuntime.set(setLocals, composer, footerLocals)
            if (impl.inserting || impl.rememberedValue() != footerHash) {
                CompositeKeyHashOutlines.updateCompositeKeyHash(footerHash, impl, footerHash, setHash)
            }
            U.ComposeRuntime.set(setModifier, composer, footerMaterialized)

            val footerIconModifier = androidx.compose.foundation.layout.SizeModifiers.size(modifier, 24f)
            val footerIcon = F6.PainterResources.painterResource(2131230914, composer, 0)
            // Unlike the label icon, which passes null, the footer icon gets a string resource as
            // its content description.
            val footerDescription = resources.ResourceLoaders.stringResource(2131820807, composer)
            val footerTint: Long
            if (highlighted) {
                impl.startReplaceGroup(-802748866)
                val colors = MaterialColorScheme.Local
                footerTint = composer.consume(colors).packedPrimary()
            } else {
                impl.startReplaceGroup(-802747780)
                val colors = MaterialColorScheme.Local
                footerTint = composer.consume(colors).packedError()
            }
            impl.end(false)
            PainterIcons.Icon(footerIcon, footerDescription, footerIconModifier, footerTint, composer, 384)
            // Closes the footer column and then the root Row, which are the last two open nodes.
            impl.end(true)
            impl.end(true)
        }
        return Unit
    }
}
