@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package G0

import androidx.compose.ui.node.ComposeUiNode

/*
 * Bridge: ComposeUiNode's node constructor and setters for the lowered code in package G0 (the
 * node type is library-internal, so they are typed on Any).
 */

object ComposeUiNodes {
    @JvmField val Constructor: () -> Any = ComposeUiNode.Constructor
    @JvmField val SetModifier = ComposeUiNode.SetModifier as Any.(Any?) -> Unit
    @JvmField val SetResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals as Any.(Any?) -> Unit
    @JvmField val SetMeasurePolicy = ComposeUiNode.SetMeasurePolicy as Any.(Any?) -> Unit
    @JvmField val SetCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash as Any.(Int) -> Unit
}
