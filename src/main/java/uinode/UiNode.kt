package uinode

/* Bridge: ComposeUiNode's node constructor and setters under readable made-up names in package uinode. */

object UiNodeOps {
    @JvmField val CONSTRUCTOR = G0.i_2.b
    @JvmField val SET_MODIFIER = G0.i_2.c
    @JvmField val SET_COMPOSITION_LOCALS = G0.i_2.d
    @JvmField val SET_MEASURE_POLICY = G0.i_2.e
    @JvmField val SET_COMPOSITE_KEY_HASH = G0.i_2.f
}
