package node

/* Bridge: ComposeUiNode's node constructor and setters (G0.i_2) under readable made-up names in package node. */

object NodeSetters {
    @JvmField val factory = G0.i_2.b
    @JvmField val setModifier = G0.i_2.c
    @JvmField val setCompositionLocals = G0.i_2.d
    @JvmField val setMeasurePolicy = G0.i_2.e
    @JvmField val setCompositeKeyHash = G0.i_2.f
}
