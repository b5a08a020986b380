/*
 * Builds composable content that a caller later invokes with a Composer and a changed mask. Kind 0
 * emits a layout node with a row measure policy, a toggle switch bound to a shared MutableState
 * and, for a non-empty label, an action button. Kind 1 emits only an icon button, under the same
 * label condition. Every click handler is kept in the composer's remembered slots and rebuilt only
 * when its inputs change, so recompositions hand the same lambda objects to the child controls.
 */
package app.ui

import h0.Modifiers
import forms.FormControls
import lambdas.ComposableLambdas
import B.Arrangements
import B.RowMeasurePolicies
import material.IconButtons
import h0.Alignments
import h0.ModifierMaterializers
import navactions.CombinedCallback
import s.CompositeKeyHashOutlines
import androidx.compose.runtime.Composer
import U.ComposeRuntime
import androidx.compose.runtime.MutableState
import G0.ComposeUiNodes
import runtime.*
import U.end

/**
 * Kind 0: a row with a toggle switch and, when the label is not empty, a button.
 * Kind 1: an icon button shown only when the label is not empty.
 */
class ConditionalButton private constructor(
    val kind: Int,
    val state: Any,
    val label: String,
    val onClick: (Any?) -> Any?
) : (Any?, Any?) -> Any? {

    /**
     * Kind 0. state must be a MutableState<Any?> holding a Boolean, because composition reads it with an
     * unchecked cast.
     */
    constructor(
        state: MutableState<Any?>,
        label: String,
        onClick: (Any?) -> Any?
    ) : this(0, state, label, onClick)

    /**
     * Kind 1 stores action in the state field. invoke later casts it back to a function, so the
     * kind and the type held in state must match.
     */
    constructor(
        label: String,
        onClick: (Any?) -> Any?,
        action: () -> Any?
    ) : this(1, action, label, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val that = p1 as Composer
                // Only the low two bits of p2 are tested. When they equal 2 and the composer
                // reports skipping, nothing is emitted and skipToGroupEnd keeps the previous
                // output. So p2 = 2 on a skipping composer skips the body, while p2 = 0 always
                // runs it.
                val changed = (p2 as Number).toInt() and 3
                if (changed != 2 || !that.skipping()) {
                    val modifier = Modifiers.Empty
                    val rowPolicy =
                        RowMeasurePolicies
                                .rowMeasurePolicy(
                                    Arrangements.Start,
                                    Alignments.Top,
                                    that,
                                    0
                                )
                    val impl = that as Composer
                    val keyHash =
                        impl.compoundKeyHash
                    val localCompositionLocalMap =
                        impl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializers
                            .materializeModifier(
                                that,
                                modifier
                            )
                    val nodeFactory = ComposeUiNodes.Constructor
                    // Reuses the existing node on recomposition and creates one with
                    // ComposeUiNodes.Constructor only while inserting. The setters that follow
                    // must run after this so they apply to that node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.set(
                        ComposeUiNodes.SetMeasurePolicy,
                        that,
                        rowPolicy
                    )
                    ComposeRuntime.set(
                        ComposeUiNodes.SetResolvedCompositionLocals,
                        that,
                        localCompositionLocalMap
                    )
                    val keyHashSetter = ComposeUiNodes.SetCompositeKeyHash
                    // The key hash is written only on first insertion or when the remembered value
                    // differs from the current compoundKeyHash, which avoids a write on every
                    // recomposition.
                    if (impl.inserting ||
                        impl.rememberedValue() != keyHash
                    ) {
                        CompositeKeyHashOutlines.updateCompositeKeyHash(
                            keyHash,
                            impl,
                            keyHash,
                            keyHashSetter
                        )
                    }
                    ComposeRuntime.set(
                        ComposeUiNodes.SetModifier,
                        that,
                        materialized
                    )
                    val toggleState = state as MutableState<Any?>
                    // Reading the state here during composition subscribes this content to it, so
                    // a toggle recomposes the row with the new value.
                    val value = toggleState.getValue() as Boolean
                    impl.startReplaceGroup(5004770)
                    val changed2 =
                        impl.changed(toggleState)
                    var rememberedValue = impl.rememberedValue()
                    val empty = Composer.Empty
                    // A StateSetter of kind 0 writes the switch's new Boolean straight back into
                    // toggleState. It is rebuilt only when toggleState itself is a different
                    // object.
                    if (changed2 ||
                        rememberedValue === empty
                    ) {
                        rememberedValue =
                            StateSetter(
                                toggleState,
                                0
                            )
                        impl.updateRememberedValue(rememberedValue)
                    }
                    val onToggle = rememberedValue as (Any?) -> Any?
                    impl.end(false)
                    FormControls.toggleSwitch(
                        value,
                        onToggle,
                        that,
                        0
                    )
                    impl.startReplaceGroup(1500123258)
                    // The label is only a presence check and its text is never passed on. An empty
                    // label omits the button, but the surrounding group is still opened and
                    // closed.
                    if (label.length > 0) {
                        impl.startReplaceGroup(5004770)
                        val onClick = this.onClick
                        val changed3 = impl.changed(onClick)
                        rememberedValue = impl.rememberedValue()
                        if (changed3 ||
                            rememberedValue === empty
                        ) {
                            rememberedValue =
                                CallbackClickHandler(
                                    onClick,
                                    0
                                )
                            impl.updateRememberedValue(rememberedValue)
                        }
                        val buttonAction = rememberedValue as
                                () -> Any?
                        impl.end(false)
                        FormControls.actionButton(
                            buttonAction,
                            that,
                            0
                        )
                    }
                    impl.end(false)
                    // Each startReplaceGroup in this branch is paired with an end(false), and the
                    // node opened by startReusableNode is paired with this final end(true). These
                    // must stay balanced and in reverse order of opening.
                    impl.end(true)
                } else {
                    that.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val that = p1 as Composer
                val changed = (p2 as Number).toInt() and 3
                if (changed != 2 || !that.skipping()) {
                    if (label.length > 0) {
                        val impl = that as Composer
                        impl.startReplaceGroup(-1633490746)
                        val onClick = this.onClick
                        val changed2 = impl.changed(onClick)
                        // Reads back the function stored by the kind-1 constructor. Both it and
                        // onClick are keys for the remembered CombinedCallback, so a change to
                        // either builds a new one.
                        val action = state as () -> Any?
                        val changed3 = impl.changed(action)
                        var rememberedValue = impl.rememberedValue()
                        if (changed2 ||
                            changed3 ||
                            rememberedValue === Composer.Empty
                        ) {
                            rememberedValue =
                                CombinedCallback(
                                    onClick,
                                    action,
                                    1
                                )
                            impl.updateRememberedValue(rememberedValue)
                        }
                        val invoke = rememberedValue as () -> Any?
                        impl.end(false)
                        // Emitted only for a non-empty label, so with an empty label this branch
                        // produces no UI at all.
                        IconButtons.iconButton(
                            invoke,
                            null,
                            false,
                            ComposableLambdas.ICON_CONTENT,
                            impl,
                            0x6000
                        )
                    }
                } else {
                    that.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
