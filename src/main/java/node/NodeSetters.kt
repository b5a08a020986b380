package node

/* Bridge: ComposeUiNode's node constructor and setters (G0.ComposeUiNodes) under readable made-up names in package node. */

object NodeSetters {
    @JvmField val factory = G0.ComposeUiNodes.Constructor
    @JvmField val setModifier = G0.ComposeUiNodes.SetModifier
    @JvmField val setCompositionLocals = G0.ComposeUiNodes.SetResolvedCompositionLocals
    @JvmField val setMeasurePolicy = G0.ComposeUiNodes.SetMeasurePolicy
    @JvmField val setCompositeKeyHash = G0.ComposeUiNodes.SetCompositeKeyHash
}
