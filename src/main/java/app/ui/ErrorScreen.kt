/*
 * Renders one of two error layouts as a composable lambda. The object is invoked with a Composer
 * and a changed-flags number, and the kind set by the chosen secondary constructor picks the
 * branch. Each branch opens an outer column node with startReusableNode(), emits its children into
 * it and closes it with end(true), so every node and replace group opened inside must be closed in
 * reverse order before returning. The extra field holds a String for kind 0 and a Context for kind
 * 1, and each branch casts it back to that type. Kind 1 also remembers its click handlers across
 * recompositions, so its buttons receive the same lambda objects until an input changes.
 */
package app.ui

import N.Texts
import androidx.compose.material3.Typography
import N.MaterialTypography

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import android.content.Context

import app.border.outlineBorder
import app.icons.DrawableIcon
import app.theme.Corners
import app.ui3.TextActionButton
import app.ui3.TextButton
import N.*
import U.*
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

// Kind 0: title, message and two buttons. Kind 1: error page with close, retry and support actions.
class ErrorScreen private constructor(
    val kind: Int,
    val title: String,
    val message: String,
    val onClick: () -> Unit,
    val onRetry: () -> Unit,
    val extra: Any,
    val actionText: String,
) : (Any?, Any?) -> Any? {

    /**
     * Builds kind 1. The context is stored in extra and later cast back to Context for the support
     * action. actionText is handed to that action rather than shown as a visible label, since the
     * support button's label is fixed.
     */
    constructor(
        title: String,
        message: String,
        onClick: () -> Unit,
        onRetry: () -> Unit,
        context: Context,
        actionText: String,
    ) : this(1, title, message, onClick, onRetry, context, actionText)

    /**
     * Builds kind 0. retryText goes into extra and becomes the second button's label, while
     * actionText labels the first button, which is wired to onClick. The parameter order differs
     * from the kind 1 constructor, so the two overloads are told apart by their parameter types.
     */
    constructor(
        title: String,
        message: String,
        actionText: String,
        onClick: () -> Unit,
        retryText: String,
        onRetry: () -> Unit,
    ) : this(0, title, message, onClick, onRetry, retryText, actionText)

    /**
     * p1 must be the Composer and p2 a Number holding the changed flags, or the casts throw
     * ClassCastException. Both branches return Unit, whether they skip or draw.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val extra = this.extra
        // kind is fixed at construction, so a given instance always takes the same branch. Any
        // value other than 0 takes the kind 1 layout.
        when (kind) {
            0 -> {
                val composable = p1 as Composer
                // Skipping is possible only when the low two bits equal 2 and skipping allows it. skipToGroupEnd()
                // then keeps the earlier output.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composable as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Every child modifier below starts from this empty modifier, so no size or
                // padding is carried over from the column's own chain.
                val modifier = h0.Modifiers.Empty
                val fillWidth = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1f)
                val horizontal = 24f
                // Padding is applied before verticalScroll here. The column fills the width and is
                // padded with 24 and 30, and the scroll region sits inside that inset.
                val columnModifier = androidx.compose.foundation.FoundationModifiers.verticalScroll(
                    androidx.compose.foundation.layout.PaddingModifiers.padding(fillWidth, horizontal, 30f),
                    androidx.compose.foundation.FoundationModifiers.rememberScrollState(composable),
                    14
                )
                // Column children stack from the top and align to the start edge.
                val columnPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(B.Arrangements.Top, h0.Alignments.Start, composable, 0)
                val composerImpl = composable as Composer
                // The key hash and local map are read before the node is started, so they describe
                // this call site. They are written into the node just after it is created or
                // reused.
                val compositeKeyHash = composerImpl.compoundKeyHash
                val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val materialized = h0.ModifierMaterializers.materializeModifier(composable, columnModifier)
                val constructor = G0.ComposeUiNodes.Constructor
                composerImpl.startReusableNode()
                // On first composition a new node is built from the constructor. On recomposition
                // the node already at this slot is reused, and the setters below update it in
                // place.
                if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                U.ComposeRuntime.set(G0.ComposeUiNodes.SetMeasurePolicy, composable, columnPolicy)
                U.ComposeRuntime.set(G0.ComposeUiNodes.SetResolvedCompositionLocals, composable, localMap)
                val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
                // The key hash is pushed into the node only when inserting or when the remembered
                // value differs, so an unchanged hash is not rewritten on each recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    s.CompositeKeyHashOutlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                U.ComposeRuntime.set(G0.ComposeUiNodes.SetModifier, composable, materialized)
                // Typography comes from the composition local, so the title and message follow
                // whatever theme provides it.
                val typography: ProvidableCompositionLocal<*> = MaterialTypography.Local
                val titleStyle = (composerImpl.consume(typography) as Typography).displayLargeStyle
                // The title gets 16 below it, separating it from the message.
                val titleModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 0f, 0f, 0f, 16f, 7)
                Texts.Text(
                    title,
                    titleModifier,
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
                    titleStyle,
                    composable,
                    48,
                    0,
                    65532
                )
                // The message reads the same typography local again but takes titleSmallStyle.
                val messageStyle = (composerImpl.consume(typography) as Typography).titleSmallStyle
                // The message gets 24 below it, the same value as the column's horizontal inset,
                // separating it from the first button.
                val messageModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 0f, 0f, 0f, horizontal, 7)
                Texts.Text(
                    message,
                    messageModifier,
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
                    messageStyle,
                    composable,
                    48,
                    0,
                    65532
                )
                // The first button shows actionText and calls onClick.
                TextActionButton(
                    actionText,
                    0L,
                    false,
                    0L,
                    null,
                    0L,
                    null,
                    onClick,
                    composable,
                    0,
                    510
                )
                // An 8 spacer separates the two buttons.
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, 8f))
                // The label is extra cast to String. That cast holds only for instances built by
                // the kind 0 constructor. The click goes to onRetry.
                TextButton(
                    extra as String,
                    null,
                    0L,
                    0L,
                    false,
                    null,
                    onRetry,
                    composable,
                    0,
                    254
                )
                // Closes the column node begun by startReusableNode().
                composerImpl.end(true)
                return Unit
            }
            else -> {
                val composable = p1 as Composer
                // Same skip test as kind 0: the low two bits must equal 2 and the composer must be
                // skipping.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composable as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                val modifier = h0.Modifiers.Empty
                // The order is the reverse of kind 0. Here the 25/30 padding wraps the FoundationModifiers.verticalScroll
                // modifier instead of sitting inside it.
                val columnModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(
                    androidx.compose.foundation.FoundationModifiers.verticalScroll(
                        androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1f),
                        androidx.compose.foundation.FoundationModifiers.rememberScrollState(composable),
                        14
                    ),
                    25f,
                    30f
                )
                // The Top arrangement is shared by the outer, header and footer columns.
                val arrangement = B.Arrangements.Top
                val columnPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(arrangement, h0.Alignments.Start, composable, 0)
                val composerImpl = composable as Composer
                val compositeKeyHash = composerImpl.compoundKeyHash
                val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val materialized = h0.ModifierMaterializers.materializeModifier(composable, columnModifier)
                // One node constructor serves all three column nodes opened in this branch.
                val constructor = G0.ComposeUiNodes.Constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                // The setters are kept in locals because the header and footer columns reuse them.
                val setMeasurePolicy = G0.ComposeUiNodes.SetMeasurePolicy
                U.ComposeRuntime.set(setMeasurePolicy, composable, columnPolicy)
                val setLocalMap = G0.ComposeUiNodes.SetResolvedCompositionLocals
                U.ComposeRuntime.set(setLocalMap, composable, localMap)
                val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    s.CompositeKeyHashOutlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = G0.ComposeUiNodes.SetModifier
                U.ComposeRuntime.set(setModifier, composable, materialized)

                // Header column holding the close button.
                val headerModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1f)
                // The header aligns its children to the end edge, so the close button sits at the
                // trailing side.
                val headerPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(arrangement, h0.Alignments.End, composable, 48)
                // The header reads its own key hash and locals because the composer's position is
                // now inside the outer column.
                val headerKeyHash = composerImpl.compoundKeyHash
                val headerLocalMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val headerMaterialized = h0.ModifierMaterializers.materializeModifier(composable, headerModifier)
                // A nested node opens inside the outer column. It must be closed before the title
                // is emitted, or the title would become a child of the header.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                U.ComposeRuntime.set(setMeasurePolicy, composable, headerPolicy)
                U.ComposeRuntime.set(setLocalMap, composable, headerLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != headerKeyHash) {
                    s.CompositeKeyHashOutlines.updateCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setCompositeKeyHash)
                }
                U.ComposeRuntime.set(setModifier, composable, headerMaterialized)
                // This group holds the remembered close handler and is closed by end(false) after
                // the cast.
                composerImpl.startReplaceGroup(5004770)
                val onClick = this.onClick
                // changed() compares onClick with the value recorded at this slot during the last
                // composition and records the new one.
                val clickChanged = composerImpl.changed(onClick)
                var closeAction = composerImpl.rememberedValue()
                val empty = Composer.Empty
                // Remembered click handlers are rebuilt only when their inputs change.
                if (clickChanged || closeAction == empty) {
                    // The handler is built from onClick with the argument 4 and stored, so later
                    // recompositions hand the same object to OutlinedButton.
                    closeAction = SingleAction(4, onClick)
                    composerImpl.updateRememberedValue(closeAction)
                }
                @Suppress("UNCHECKED_CAST")
                val closeClick = closeAction as () -> Unit
                composerImpl.end(false)
                // The close button is a 48 square with a 2-wide border in the primary color. The
                // content padding equals the border width, so the content sits inside the outline.
                val buttonModifier = androidx.compose.foundation.layout.SizeModifiers.size(modifier, 48f)
                val shape = H.RoundedShapes.RoundedCornerShape(Corners.iconButton)
                val borderWidth = 2f
                val colorScheme: ProvidableCompositionLocal<*> = N.MaterialColorScheme.Local
                val border = outlineBorder((composerImpl.consume(colorScheme) as ColorScheme).packedPrimary(), borderWidth)
                val contentPadding = B.PaddingValues(borderWidth, borderWidth, borderWidth, borderWidth)
                val iconContent: ComposableLambda = ComposableLambdas.iconContent
                Q.OutlinedButtons.OutlinedButton(closeClick, buttonModifier, true, shape, null, border, contentPadding, iconContent, composable, 817889328)
                // Closes the header column, so the title that follows is a direct child of the
                // outer column.
                composerImpl.end(true)

                // The 16 spacing is used once below the header and twice in the footer.
                val spacing = 16f
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
                // Unlike the kind 0 title, this one has no padding modifier. The spacers above and
                // below supply the gaps.
                val titleStyle = composerImpl.consume(MaterialTypography.Local).displayLargeStyle
                Q.Texts.Text(title, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composable, 0, 65534)
                val smallSpacing = 8f
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, smallSpacing))
                // The message passes null as its style, unlike the title.
                Q.Texts.Text(message, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composable, 0, 131070)

                // Footer column with the error icon, retry and support buttons.
                val footerModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1f)
                // Footer children are centered horizontally.
                val footerPolicy = B.ColumnMeasurePolicies.columnMeasurePolicy(arrangement, h0.Alignments.CenterHorizontally, composable, 48)
                val footerKeyHash = composerImpl.compoundKeyHash
                val footerLocalMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val footerMaterialized = h0.ModifierMaterializers.materializeModifier(composable, footerModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                U.ComposeRuntime.set(setMeasurePolicy, composable, footerPolicy)
                U.ComposeRuntime.set(setLocalMap, composable, footerLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != footerKeyHash) {
                    s.CompositeKeyHashOutlines.updateCompositeKeyHash(footerKeyHash, composerImpl, footerKeyHash, setCompositeKeyHash)
                }
                U.ComposeRuntime.set(setModifier, composable, footerMaterialized)
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
                // The 72-size icon uses a fixed drawable resource id and is followed by a fixed
                // caption.
                DrawableIcon(androidx.compose.foundation.layout.SizeModifiers.size(modifier, 72f), 2131230895, null, 0L, composable, 6, 12)
                Q.Texts.Text("Algo no funciona bien", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composable, 6, 131070)
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
                // The retry label is drawn in the scheme's error color.
                val retryColor = (composerImpl.consume(colorScheme) as ColorScheme).packedError()
                composerImpl.startReplaceGroup(-1633490746)
                val onRetry = this.onRetry
                // Kotlin's or on Booleans evaluates both sides, so changed() records both onClick
                // and onRetry at this group on every pass. A short-circuiting || would leave
                // onRetry unrecorded whenever onClick changed.
                val retryChanged = composerImpl.changed(onClick) or composerImpl.changed(onRetry)
                var retryAction = composerImpl.rememberedValue()
                if (retryChanged || retryAction == empty) {
                    // The handler is built from onClick and onRetry, so it is rebuilt when either
                    // of them changes.
                    retryAction = DoubleAction(0, onClick, onRetry)
                    composerImpl.updateRememberedValue(retryAction)
                }
                @Suppress("UNCHECKED_CAST")
                val retryClick = retryAction as () -> Unit
                composerImpl.end(false)
                // The retry button gets a fixed label and the remembered retryClick.
                TextButton("Reintentar accionado", null, retryColor, 0L, false, null, retryClick, composable, 6, 250)
                B.Spacers.Spacer(composable, androidx.compose.foundation.layout.SizeModifiers.size(modifier, smallSpacing))
                // The support button keeps an unspecified color and is given a fixed drawable id.
                val supportColor = o0.PackedColors.Unspecified
                val supportIcon: Int? = 2131230898
                composerImpl.startReplaceGroup(-1746271574)
                val clickChangedAgain = composerImpl.changed(onClick)
                // extra is cast to Context here. That cast holds only for instances built by the
                // kind 1 constructor.
                val context = extra as Context
                val actionText = this.actionText
                // The Context is compared with changedInstance(), while onClick and actionText go
                // through changed(). All three are joined with or, so each one is recorded on
                // every pass.
                val supportChanged = clickChangedAgain or composerImpl.changedInstance(context) or composerImpl.changed(actionText)
                var supportAction = composerImpl.rememberedValue()
                if (supportChanged || supportAction == empty) {
                    // The handler is rebuilt whenever onClick, context or actionText changes, and
                    // otherwise reused from the slot.
                    supportAction = ContextAction(onClick, 0, context, actionText)
                    composerImpl.updateRememberedValue(supportAction)
                }
                @Suppress("UNCHECKED_CAST")
                val supportClick = supportAction as () -> Unit
                composerImpl.end(false)
                TextActionButton(
                    "Llamar a asistencia",
                    supportColor,
                    false,
                    0L,
                    null,
                    0L,
                    supportIcon,
                    supportClick,
                    composable,
                    54,
                    444
                )
                // The footer closes first, then the outer column. The closes must mirror the startReusableNode()
                // opens.
                composerImpl.end(true)
                // Closes the outer column opened at the start of this branch.
                composerImpl.end(true)
                return Unit
            }
        }
    }
}
