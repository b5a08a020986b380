@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package G0

import androidx.compose.ui.node.ComposeUiNode

/*
 * Bridge: ComposeUiNode's node constructor and setters under their R8 names in package G0 (the
 * node type is library-internal, so they are typed on Any).
 */

object i_2 {
    @JvmField val b: () -> Any = ComposeUiNode.Constructor
    @JvmField val c = ComposeUiNode.SetModifier as Any.(Any?) -> Unit
    @JvmField val d = ComposeUiNode.SetResolvedCompositionLocals as Any.(Any?) -> Unit
    @JvmField val e = ComposeUiNode.SetMeasurePolicy as Any.(Any?) -> Unit
    @JvmField val f = ComposeUiNode.SetCompositeKeyHash as Any.(Int) -> Unit
}
