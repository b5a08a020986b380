package uinode

/* Bridge: ComposeUiNode's node constructor and setters under readable made-up names in package uinode. */

object UiNodeOps {
    @JvmField val CONSTRUCTOR = G0.ComposeUiNodes.Constructor
    @JvmField val SET_MODIFIER = G0.ComposeUiNodes.SetModifier
    @JvmField val SET_COMPOSITION_LOCALS = G0.ComposeUiNodes.SetResolvedCompositionLocals
    @JvmField val SET_MEASURE_POLICY = G0.ComposeUiNodes.SetMeasurePolicy
    @JvmField val SET_COMPOSITE_KEY_HASH = G0.ComposeUiNodes.SetCompositeKeyHash
}
