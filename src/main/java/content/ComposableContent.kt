/*
 * Renders one of six Compose UI blocks, chosen by index, when called with a Composer and a number
 * of change flags. The constructor stores the index and two untyped payloads, and invoke casts
 * those payloads to whatever its branch needs. Each branch first checks whether it may skip
 * recomposition. If not, it emits layout nodes by driving the composer directly: start a reusable
 * node, create it or reuse it, set the measure policy, composition locals, key hash and modifier,
 * emit the children, then end the node. Callbacks are remembered in replace groups and rebuilt
 * only when their inputs change, so every start call must be balanced by its end call.
 */
package content

import androidx.compose.foundation.BorderModifierNodeElement

import buttons.Buttons
import c0.ComposableLambdas
import androidx.compose.ui.focus.FocusRequester
import graphics.SolidColor
import icons.Icons
import h0.ModifierMaterializers
import B.Arrangements
import B.ColumnMeasurePolicies
import B.Spacers
import material3.*
import N.packedOnSurface
import N.packedSurface
import material.IconButtons
import material3.Tabs
import N.Texts
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import N.MaterialColorScheme
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import model.KioskTabs
import G0.ComposeUiNodes
import resources.ResourceLoaders
import runtime.*
import U.end
import androidx.compose.runtime.Composer
import U.ComposeRuntime
import screens.OptionContent
import screens.RecordsState
import shape.DpCornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import B.RowMeasurePolicies
import theme.Colors
import theme.Dimens
import theme.TextStyles
import N.MaterialTypography
import s.CompositeKeyHashOutlines
import androidx.compose.ui.Modifier
import java.time.format.DateTimeFormatter
import java.util.Locale
import app.ui.ActionDispatcher
import app.ui.SemanticsAction
import h0.Alignments
import H.RoundedShapes
import O0.SemanticsModifiers

/** Composable content blocks, chosen by [index], taking a composer and its change flags. */
class ComposableContent(index: Int, any: Any?, any2: Any?) : (Any?, Any?) -> Any? {
    /**
     * Selects the branch of invoke. It is set once at construction and never changes.
     */
    val index: Int
    /**
     * First payload. Its expected type depends on index and is cast only inside invoke.
     */
    val any: Any?
    val any2: Any?

    init {
        this.index = index
        this.any = any
        this.any2 = any2
    }

    /**
     * Builds a branch-4 block and swaps the argument order into the fields. For example,
     * ComposableContent("abc", f) yields index 4, any = f and any2 = "abc".
     */
    constructor(any2: String, any: Function1<*, *>) : this(4, any, any2)

    /**
     * The suppression covers the casts to function types, which the runtime cannot check; a wrong
     * function shape fails only when the callback is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Each branch casts any and any2 to its own types, so the index must match what was
        // passed. 0 takes a FocusRequester and a String, 1 a () -> Unit and a Any, 2 a
        // FocusRequester and a RecordsState, 3 two () -> Unit, and 4 a function and a String. Any
        // other index takes an KioskSectionItem? and a function. A mismatch throws ClassCastException when
        // the branch runs.
        when (index) {
            0 -> {
                // composerArg must be a Composer and changedArg a Number. Anything else throws
                // ClassCastException before any node is emitted.
                val composer = composerArg as Composer
                // Nothing changed and the composer may skip: leave the group as it is
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // Full-width column that scrolls vertically. rememberScrollState keeps the
                    // scroll position in the composition, so it survives recomposition.
                    val scrollModifier = androidx.compose.foundation.FoundationModifiers.verticalScroll(
                        androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f),
                        androidx.compose.foundation.FoundationModifiers.rememberScrollState(composer),
                        14
                    )
                    val top = Arrangements.Top
                    // The outer column stacks its children from the top and aligns them at the
                    // start edge.
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(top, Alignments.Start, composer, 0)
                    val impl = composer as Composer
                    // The key hash and local map are read before the node is started, so they
                    // describe the enclosing position in the composition.
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierMaterializers.materializeModifier(composer, scrollModifier)
                    val factory = ComposeUiNodes.Constructor
                    // Node emission: when inserting for the first time, createNode builds a fresh
                    // node from the factory; on recomposition, useNode takes over the existing
                    // one. This must be closed by a matching end(true).
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNodes.SetMeasurePolicy
                    ComposeRuntime.set(setMeasurePolicy, composer, columnPolicy)
                    val setCompositionLocals = ComposeUiNodes.SetResolvedCompositionLocals
                    ComposeRuntime.set(setCompositionLocals, composer, localMap)
                    val setCompositeKeyHash = ComposeUiNodes.SetCompositeKeyHash
                    // The key hash is written only on first insertion or when the remembered value
                    // differs from the current hash, so unchanged recompositions skip the update.
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(hash, impl, hash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNodes.SetModifier
                    ComposeRuntime.set(setModifier, composer, materialized)
                    // Replace group around one remembered value. It is closed by end(false) once
                    // the value is read or stored.
                    impl.startReplaceGroup(1849434622)
                    var labelSemantics = impl.rememberedValue()
                    val empty = Composer.Empty
                    // Composer.Empty means nothing is remembered yet, so ActionDispatcher(1) is
                    // built on first composition and reused afterwards. It takes no inputs, so no
                    // changed check is needed.
                    if (labelSemantics === empty) {
                        labelSemantics = ActionDispatcher(1)
                        impl.updateRememberedValue(labelSemantics)
                    }
                    impl.end(false)
                    val labelModifier = SemanticsModifiers.semantics(modifier, false, labelSemantics as (Any?) -> Unit)
                    // The label text comes from a string resource and is styled with headlineSmall
                    // from the current Material typography.
                    val label = ResourceLoaders.stringResource(2131820831, composer)
                    val typography = MaterialTypography.Local
                    Texts.Text(label, labelModifier, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null,
                        impl.consume(typography).headlineSmall, composer, 0, 0, 65532)
                    val fillModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    // The inner column fills the width and centers its children horizontally.
                    val centeredPolicy = ColumnMeasurePolicies.columnMeasurePolicy(top, Alignments.CenterHorizontally, composer, 48)
                    val innerHash = impl.compoundKeyHash
                    val innerLocalMap = impl.currentCompositionLocalMap
                    val innerMaterialized = ModifierMaterializers.materializeModifier(composer, fillModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(setMeasurePolicy, composer, centeredPolicy)
                    ComposeRuntime.set(setCompositionLocals, composer, innerLocalMap)
                    if (impl.inserting || impl.rememberedValue() != innerHash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(innerHash, impl, innerHash, setCompositeKeyHash)
                    }
                    ComposeRuntime.set(setModifier, composer, innerMaterialized)
                    // Attaches the FocusRequester passed in any, so the caller can move focus onto
                    // the value text.
                    val focusModifier = androidx.compose.ui.focus.FocusRequesterModifiers.focusRequester(modifier, any as FocusRequester)
                    impl.startReplaceGroup(1849434622)
                    var valueSemantics = impl.rememberedValue()
                    if (valueSemantics === empty) {
                        valueSemantics = ActionDispatcher(2)
                        impl.updateRememberedValue(valueSemantics)
                    }
                    impl.end(false)
                    val valueModifier = SemanticsModifiers.semantics(focusModifier, false, valueSemantics as (Any?) -> Unit)
                    val valueStyle = TextStyles.valueStyle
                    val valueColor = impl.consume(MaterialColorScheme.Local).packedOnSurface()
                    // Shows the String from any2 in the onSurface color of the current color
                    // scheme, using the value text style.
                    Texts.Text(any2 as String, valueModifier, valueColor, 0L, null, 0L, 0L, 0, false, 0, 0, null,
                        valueStyle, composer, 0, 1572864, 65528)
                    Texts.Text(ResourceLoaders.stringResource(2131820830, composer), null, 0L, 0L, null, 0L, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070)
                    // Closes the inner column and then the outer one, in the reverse order they
                    // were opened. Dropping either call would leave the composer's groups
                    // unbalanced.
                    impl.end(true)
                    impl.end(true)
                }
            }

            1 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val padding = 16f
                    // Pads by 16 on three sides with 0 on the top edge.
                    val paddedModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, padding, 0.0f, padding,
                        padding, 2)
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                    val impl = composer as Composer
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierMaterializers.materializeModifier(composer, paddedModifier)
                    val factory = ComposeUiNodes.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, columnPolicy)
                    ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, localMap)
                    val setCompositeKeyHash = ComposeUiNodes.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(hash, impl, hash, setCompositeKeyHash)
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, materialized)
                    // Replace group whose remembered callback depends on two inputs.
                    impl.startReplaceGroup(-1633490746)
                    val onDismiss = any as () -> Unit
                    val dismissChanged = impl.changed(onDismiss)
                    val payload = any2 as Any
                    // Both checks run and are combined with or, so a change in either input
                    // rebuilds the callback. For example, a new payload with the same onDismiss
                    // still creates a new ClickAction. With neither changed and a value already
                    // stored, the old callback is reused.
                    val changed = dismissChanged or impl.changed(payload)
                    var onAccept = impl.rememberedValue()
                    if (changed || onAccept === Composer.Empty) {
                        onAccept = ClickAction(1, onDismiss, payload)
                        impl.updateRememberedValue(onAccept)
                    }
                    impl.end(false)
                    // The button label is a fixed literal rather than a resource, and the click
                    // goes to the remembered ClickAction.
                    Buttons.primaryButton("Aceptar", null, 0L, 0L, false, null, onAccept as () -> Unit, composer, 6, 254)
                    // Adds a 6-unit gap after the button, inside the padded column.
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.size(modifier, 6f))
                    impl.end(true)
                }
            }

            2 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // Pads the column by 12 on every side.
                    val paddedModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, 12f)
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                    val impl = composer as Composer
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierMaterializers.materializeModifier(composer, paddedModifier)
                    val factory = ComposeUiNodes.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNodes.SetMeasurePolicy
                    ComposeRuntime.set(setMeasurePolicy, composer, columnPolicy)
                    val setCompositionLocals = ComposeUiNodes.SetResolvedCompositionLocals
                    ComposeRuntime.set(setCompositionLocals, composer, localMap)
                    val setCompositeKeyHash = ComposeUiNodes.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(hash, impl, hash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNodes.SetModifier
                    ComposeRuntime.set(setModifier, composer, materialized)
                    val title = ResourceLoaders.stringResource(2131820800, composer)
                    // The title can take focus and can be targeted by the FocusRequester in any.
                    val focusableModifier = androidx.compose.foundation.FoundationModifiers.focusable(
                        androidx.compose.ui.focus.FocusRequesterModifiers.focusRequester(modifier, any as FocusRequester),
                        true,
                        null
                    )
                    impl.startReplaceGroup(5004770)
                    // The semantics object is keyed on the title text, so a different resolved
                    // string, such as after a configuration change, rebuilds it.
                    val titleChanged = impl.changed(title)
                    var titleSemantics = impl.rememberedValue()
                    if (titleChanged || titleSemantics === Composer.Empty) {
                        titleSemantics = SemanticsAction(title, 4)
                        impl.updateRememberedValue(titleSemantics)
                    }
                    impl.end(false)
                    // clearAndSetSemantics drops the semantics of anything below and exposes only
                    // those built from titleSemantics.
                    val titleModifier = SemanticsModifiers.clearAndSetSemantics(focusableModifier,
                        titleSemantics as (Any?) -> Unit)
                    Texts.Text(ResourceLoaders.stringResource(2131820800, composer), titleModifier, 0L, 0L, null, 0L, 0L, 0,
                        false, 0, 0, null, TextStyles.titleStyle, composer, 0, 1572864, 65532)
                    val spacing = 4f
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
                    val centerVertically = Alignments.CenterVertically
                    // Row that centers its children vertically: an icon, an 8-unit gap, then the
                    // date text.
                    val dateRowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.Start, centerVertically, composer, 48)
                    val dateRowHash = impl.compoundKeyHash
                    val dateRowLocalMap = impl.currentCompositionLocalMap
                    val dateRowMaterialized = ModifierMaterializers.materializeModifier(composer, modifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(setMeasurePolicy, composer, dateRowPolicy)
                    ComposeRuntime.set(setCompositionLocals, composer, dateRowLocalMap)
                    if (impl.inserting || impl.rememberedValue() != dateRowHash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(dateRowHash, impl, dateRowHash, setCompositeKeyHash)
                    }
                    ComposeRuntime.set(setModifier, composer, dateRowMaterialized)
                    Icons.icon(null, 2131230884, null, 0L, composer, 0, 13)
                    val iconSpacing = 8f
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.width(modifier, iconSpacing))
                    // any2 must be a RecordsState. Its records feed both the date row and the time
                    // row.
                    val records = (any2 as RecordsState).records
                    // Most recent record
                    val latest = records.maxByOrNull { it.dateTime }
                    // maxByOrNull returns null for an empty list, which leads to an empty date
                    // string. The pattern gives the weekday, the day without a leading zero, the
                    // month name and the year, joined by quoted 'de' literals in Spanish. The
                    // first character is uppercased because es-ES weekday names start in
                    // lowercase.
                    val dateText = if (latest != null) {
                        latest.dateTime
                            .format(DateTimeFormatter.ofPattern("EEEE, d 'de' MMMM 'de' yyyy", Locale("es", "ES")))
                            ?.replaceFirstChar { it.uppercaseChar() }
                    } else {
                        null
                    }
                    // The text is empty when there are no records.
                    Texts.Text(dateText ?: "", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                        131070)
                    // Closes the date row. The column is still open for the time row.
                    impl.end(true)
                    // Uses the same 4-unit gap between the rows as between the title and the date
                    // row.
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.size(modifier, spacing))
                    val timeRowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.Start, centerVertically, composer, 48)
                    val timeRowHash = impl.compoundKeyHash
                    val timeRowLocalMap = impl.currentCompositionLocalMap
                    val timeRowMaterialized = ModifierMaterializers.materializeModifier(composer, modifier)
                    val timeRowFactory = ComposeUiNodes.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(timeRowFactory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, timeRowPolicy)
                    ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, timeRowLocalMap)
                    val timeRowSetHash = ComposeUiNodes.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != timeRowHash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(timeRowHash, impl, timeRowHash, timeRowSetHash)
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, timeRowMaterialized)
                    Icons.icon(null, 2131230917, null, 0L, composer, 0, 13)
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.width(modifier, iconSpacing))
                    // Looks up the most recent record again for the time row, with the same rule:
                    // null when the list is empty.
                    val latestRecord = records.maxByOrNull { it.dateTime }
                    val timeText = if (latestRecord != null) {
                        // Formats on a 24-hour clock with a quoted literal prefix. For example,
                        // 9:05 in the morning becomes "A las 09:05".
                        latestRecord.dateTime.format(DateTimeFormatter.ofPattern("'A las' HH:mm", Locale("es", "ES")))
                    } else {
                        null
                    }
                    Texts.Text(timeText ?: "", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                        131070)
                    // Closes the time row and then the outer column.
                    impl.end(true)
                    impl.end(true)
                }
            }

            3 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // Full-width column padded by 16 on three sides with 0 on the top edge.
                    val fillModifier = androidx.compose.foundation.layout.SizeModifiers.fillMaxWidth(modifier, 1.0f)
                    val padding = 16f
                    val paddedModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(fillModifier, padding, 0f, padding,
                        padding)
                    val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                    val impl = composer as Composer
                    val hash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ModifierMaterializers.materializeModifier(composer, paddedModifier)
                    val factory = ComposeUiNodes.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetMeasurePolicy, composer, columnPolicy)
                    ComposeRuntime.set(ComposeUiNodes.SetResolvedCompositionLocals, composer, localMap)
                    val setCompositeKeyHash = ComposeUiNodes.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(hash, impl, hash, setCompositeKeyHash)
                    }
                    ComposeRuntime.set(ComposeUiNodes.SetModifier, composer, materialized)
                    // The secondary button calls any and the primary button calls any2. Both
                    // lambdas are passed straight through, so branch 3 remembers nothing.
                    Buttons.secondaryButton(ResourceLoaders.stringResource(2131820630, composer), 0L, false, 0L, null, 0L,
                        null, any as () -> Unit, composer, 0, 510)
                    // An 8-unit gap separates the two buttons vertically.
                    Spacers.Spacer(composer, androidx.compose.foundation.layout.SizeModifiers.size(modifier, 8f))
                    Buttons.primaryButton(ResourceLoaders.stringResource(2131820791, composer), null, 0L, 0L, false, null,
                        any2 as () -> Unit, composer, 0, 254)
                    impl.end(true)
                }
            }

            4 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if ((any2 as String).length > 0) {
                    val impl = composer as Composer
                    impl.startReplaceGroup(5004770)
                    val onChange = any as Function1<*, *>
                    // The click handler is rebuilt only when the onChange function in any changes.
                    // Otherwise the remembered ClickHandler is reused.
                    val changed = impl.changed(onChange)
                    var onClick = impl.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = ClickHandler(onChange, 4)
                        impl.updateRememberedValue(onClick)
                    }
                    impl.end(false)
                    // The icon button takes the remembered handler and the shared icon content
                    // lambda.
                    IconButtons.iconButton(onClick as () -> Unit, null, false, lambdas.ComposableLambdas.ICON_CONTENT, impl,
                        24576)
                }
            }

            else -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // One tab per entry of KioskTabs.all, in that list's order.
                    KioskTabs.all.forEachIndexed { _, option ->
                        val selected = (any as KioskSectionItem?) == option
                        val impl = composer as Composer
                        // The background choice reads the color scheme in only one path, so the
                        // choice is kept in its own replace group.
                        impl.startReplaceGroup(1854927262)
                        val background = if (selected) {
                            Colors.selected
                        } else {
                            impl.consume(MaterialColorScheme.Local).packedSurface()
                        }
                        impl.end(false)
                        val modifier = Modifier
                        // Starts at 1, and the horizontal padding below uses that value before it
                        // may be raised. A selected tab therefore has padding 1 and border 2.
                        var borderWidth = 1f
                        val paddedModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(modifier, borderWidth, 0.0f, 2)
                        val corner = Dimens.cornerRadius
                        val backgroundModifier = androidx.compose.foundation.FoundationModifiers.background(paddedModifier, background,
                            RoundedShapes.RoundedCornerShape(corner))
                        // Only the selected tab gets the thicker border. Every tab uses the
                        // onSurface color for its border.
                        if (selected) {
                            borderWidth = 2f
                        }
                        val borderColor = impl.consume(MaterialColorScheme.Local).packedOnSurface()
                        val flat = 0f
                        // Rounded top corners, square bottom corners
                        val shape = RoundedCornerShape(DpCornerSize(corner), DpCornerSize(corner), DpCornerSize(flat),
                            DpCornerSize(flat))
                        val brush = SolidColor(borderColor)
                        // The border is applied after the rounded background, then 14 units of
                        // padding are added on the bottom edge.
                        val tabModifier = androidx.compose.foundation.layout.PaddingModifiers.padding(
                            backgroundModifier.then(BorderModifierNodeElement(borderWidth, brush, shape)),
                            0.0f, 0.0f, 0.0f, 14f, 7
                        )
                        impl.startReplaceGroup(-1633490746)
                        val onSelect = any2 as Function1<*, *>
                        // The callback is rebuilt when either the onSelect function or the tab's
                        // item changes. The loop calls run in the fixed KioskTabs.all order, so
                        // each tab keeps its own remembered slot from one recomposition to the
                        // next.
                        val changed = impl.changed(onSelect) or impl.changed(option)
                        var onClick = impl.rememberedValue()
                        if (changed || onClick === Composer.Empty) {
                            // Each tab's ClickAction carries onSelect together with its own item.
                            onClick = ClickAction(11, onSelect, option)
                            impl.updateRememberedValue(onClick)
                        }
                        impl.end(false)
                        // OptionContent(option, 0) and OptionContent(option, 1) are wrapped as
                        // remembered composable lambdas, so each tab gets two content slots built
                        // from its item.
                        Tabs.tab(
                            selected,
                            onClick as () -> Unit,
                            ComposableLambdas.rememberComposableLambda(1738090478, OptionContent(option, 0), impl),
                            ComposableLambdas.rememberComposableLambda(1620453709, OptionContent(option, 1), impl),
                            tabModifier,
                            false,
                            0L,
                            0L,
                            impl,
                            3456
                        )
                    }
                }
            }
        }
        // Every branch returns Unit, including when it skips or emits nothing.
        return Unit
    }
}
