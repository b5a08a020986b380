/*
 * Renders the about screen by driving the Compose Composer directly, with no compiler help. A
 * restart group wraps the body, which is skipped when the changed mask shows both arguments
 * unchanged. Otherwise the body emits four nested layout nodes: a full-size column, a weighted
 * centred box, a padded scrolling column and a row. Each node goes through the same start,
 * create-or-reuse and set steps. The row holds the top bar with a remembered back action. The
 * scrolling column holds the texts and spacers, and after the inner nodes close, the outer column
 * gets the logo. The restart scope reruns the function whenever recomposition is needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import N.displayLargeStyle
import N.titleSmallStyle
import U.*
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import callbacks.HandlerAction
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The about screen (moved out of the merged AppConfigRepository): a top bar whose back icon goes
 * up, the header text, the app's version name, the build version given, and the logo.
 */
object AboutScreen {
    @JvmStatic
    fun showVersionInfo(
        buildVersion: String,
        handler: DestinationsNavigator,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as Composer
        // This group must be closed by the endRestartGroup below on both the skip path and the
        // render path, or the composer's group stack becomes unbalanced.
        composerImpl.startRestartGroup(-2116868099)
        // Bit 4 or 2 marks buildVersion as changed or unchanged, and 32 or 16 does the same
        // for handler.
        val dirtyMask: Int = changed or
            (if (composerImpl.changed(buildVersion)) 4 else 2) or
            (if (composerImpl.changed(handler)) 32 else 16)
        // The whole body is skipped only when both arguments are unchanged and the composer
        // allows skipping.
        if ((dirtyMask and 0x13) == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val modifier = h0.Modifiers.Empty
            val fillMaxSize = androidx.compose.foundation.layout.SizeModifiers.fillMaxSize
            val verticalArrangement = B.Arrangements.Top
            val horizontalAlignment = h0.Alignments.Start

            // The outer column is arranged at the top and aligned to the start. Its policy, key
            // hash, locals and materialized modifier are all read before its node is started.
            val columnPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val columnKeyHash = composerImpl.compoundKeyHash
            val columnLocals = composerImpl.currentCompositionLocalMap
            val columnModifier = h0.ModifierMaterializers.materializeModifier(composerImpl, fillMaxSize)
            val constructor = G0.ComposeUiNodes.Constructor
            // Each layout node opens here and is closed by a later end(true). The four nested
            // nodes are column, weighted box, scrolling column and row, and the pairing must
            // stay balanced.
            composerImpl.startReusableNode()
            // On first composition a new layout node is created. Later passes reuse the node
            // already stored at this position.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = G0.ComposeUiNodes.SetMeasurePolicy
            U.ComposeRuntime.set(setMeasurePolicy, composerImpl, columnPolicy)
            val setLocals = G0.ComposeUiNodes.SetResolvedCompositionLocals
            U.ComposeRuntime.set(setLocals, composerImpl, columnLocals)
            val setKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
            // The key hash is written only when the node is new or the remembered hash differs
            // from the current one.
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = G0.ComposeUiNodes.SetModifier
            U.ComposeRuntime.set(setModifier, composerImpl, columnModifier)

            if (!(1.0f > 0.0)) {
                C.InlineClassHelpers.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // A weight of 1 with fill = true makes the box take all the column height left over
            // after the logo.
            val weight = LayoutWeightElement(1.0f, true)
            // The box centres its content and does not pass minimum constraints down to it.
            val boxPolicy = B.BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(h0.Alignments.Center, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentCompositionLocalMap
            val boxModifier = h0.ModifierMaterializers.materializeModifier(composerImpl, weight)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composerImpl, boxPolicy)
            U.ComposeRuntime.set(setLocals, composerImpl, boxLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            U.ComposeRuntime.set(setModifier, composerImpl, boxModifier)

            // The scrolling column fills the box with 16dp padding and scrolls with a remembered
            // ScrollState.
            val scrollModifier = androidx.compose.foundation.FoundationModifiers.verticalScroll(
                androidx.compose.foundation.layout.PaddingModifiers.padding(fillMaxSize, 16f),
                androidx.compose.foundation.FoundationModifiers.rememberScrollState(composerImpl),
                14
            )
            val scrollPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val scrollKeyHash = composerImpl.compoundKeyHash
            val scrollLocals = composerImpl.currentCompositionLocalMap
            val scrollMaterialized = h0.ModifierMaterializers.materializeModifier(composerImpl, scrollModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composerImpl, scrollPolicy)
            U.ComposeRuntime.set(setLocals, composerImpl, scrollLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != scrollKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(scrollKeyHash, composerImpl, scrollKeyHash, setKeyHash)
            }
            U.ComposeRuntime.set(setModifier, composerImpl, scrollMaterialized)

            val rowModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f)
            // The row spreads its children with SpaceBetween and centres them vertically. It holds
            // only the top bar.
            val rowPolicy = B.RowMeasurePolicies.rowMeasurePolicy(B.Arrangements.SpaceBetween, h0.Alignments.CenterVertically, composerImpl, 54)
            val rowKeyHash = composerImpl.compoundKeyHash
            val rowLocals = composerImpl.currentCompositionLocalMap
            val rowMaterialized = h0.ModifierMaterializers.materializeModifier(composerImpl, rowModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            U.ComposeRuntime.set(setMeasurePolicy, composerImpl, rowPolicy)
            U.ComposeRuntime.set(setLocals, composerImpl, rowLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                s.CompositeKeyHashOutlines.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            U.ComposeRuntime.set(setModifier, composerImpl, rowMaterialized)

            val title = resources.ResourceLoaders.stringResource(2131820694, composerImpl)
            val icon: Int? = 2131230881
            // This replace group wraps the remembered click action, and the end(false) below
            // closes it.
            composerImpl.startReplaceGroup(5004770)
            // The click action is remembered and rebuilt only when handler changed or nothing
            // is stored yet.
            val handlerChanged = (dirtyMask and 0x70) == 32
            var onClick = composerImpl.rememberedValue()
            if (handlerChanged || onClick === Composer.Empty) {
                // A HandlerAction over the navigator is stored in the slot table, so later passes
                // reuse it instead of allocating a new one.
                onClick = HandlerAction(handler, 4)
                composerImpl.updateRememberedValue(onClick)
            }
            composerImpl.end(false)
            // The top bar gets the resolved title, the icon and the remembered action, and takes
            // default values for the rest.
            a.AppScreens.TopBar(title, 0L, false, 0L, null, 0L, icon, false, onClick as () -> Unit, composerImpl, 0, 446)
            // Closing the row here means the spacers and texts that follow go into the scrolling
            // column.
            composerImpl.end(true)

            // The same 32dp gap separates the header, the version name and the build version.
            val spacing = 32f
            B.Spacers.Spacer(composerImpl, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
            // The header text uses the theme's displayLarge style.
            N.Texts.Text(
                resources.ResourceLoaders.stringResource(2131821026, composerImpl), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null,
                composerImpl.consume(N.MaterialTypography.Local).displayLargeStyle, composerImpl, 0, 0, 65534
            )
            B.Spacers.Spacer(composerImpl, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))

            // "N/A" is shown when the package info lookup throws or returns a null version
            // name.
            var versionName = "N/A"
            composerImpl.startReplaceGroup(36928999)
            val context = composerImpl.consume(LocalContext)
            try {
                // The lookup asks for the app's own package with flags 0, and the result's
                // versionName can be null.
                val packageVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                if (packageVersion != null) {
                    versionName = packageVersion
                }
            } catch (e: Exception) {
                // Keeps "N/A" when the package info is unavailable.
            }
            composerImpl.end(false)
            // The version name is formatted into a string resource and drawn in the titleSmall
            // style.
            N.Texts.Text(
                F6.AssistanceScreens.localContext(composerImpl).getString(2131821030, versionName), null, 0L, 0L, null, 0L, 0L, 0,
                false, 0, 0, null, composerImpl.consume(N.MaterialTypography.Local).titleSmallStyle, composerImpl, 0, 0, 65534
            )
            B.Spacers.Spacer(composerImpl, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
            // dirtyMask and 0xe passes on only the bits that describe buildVersion, so the callee
            // knows whether that text changed.
            F6.AssistanceScreens.Text(buildVersion, null, composerImpl, dirtyMask and 0xe)
            // These two ends close the scrolling column and then the weighted box, so the image
            // lands in the outer column below the box.
            composerImpl.end(true)
            composerImpl.end(true)
            // The logo spans the screen width in dp and scales with FillWidth.
            h.Images.Image(
                F6.PainterResources.painterResource(2131230877, composerImpl, 0),
                null,
                androidx.compose.foundation.layout.SizeModifiers.width(
                    androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f),
                    composerImpl.consume(LocalConfiguration).screenWidthDp.toFloat()
                ),
                null,
                E0.ContentScales.FillWidth,
                0.0f,
                composerImpl,
                24624,
                104
            )
            // Closes the outer column, the first of the four nodes opened.
            composerImpl.end(true)
        }
        // A restart lambda is registered only when the runtime returns a scope for this group.
        val endRestartGroup = composerImpl.endRestartGroup()
        if (endRestartGroup != null) {
            // Recomposition reruns this function with bit 1 forced into changed.
            endRestartGroup.updateScope { nextComposer: Composer, _: Int ->
                showVersionInfo(buildVersion, handler, nextComposer, changed or 1)
            }
        }
    }
}
