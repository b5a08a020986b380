package O0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import semantics.Semantics

/* Bridge: compose-ui semantics under their R8 names in package O0, pointed at androidx.compose.ui.semantics. */


/** semantics(mergeDescendants, properties) and clearAndSetSemantics(properties) */
object l_2 {
    @JvmStatic
    fun b(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Unit): Modifier =
        Semantics.semantics(modifier, mergeDescendants, properties)

    @JvmStatic
    fun a(modifier: Modifier, properties: (Any?) -> Unit): Modifier = Semantics.clearAndSetSemantics(modifier, properties)
}

/** The contentDescription and heading setters */
object s_2 {
    @JvmStatic
    fun f(receiver: SemanticsPropertyReceiver, description: String) {
        receiver.contentDescription = description
    }

    @JvmStatic
    fun d(receiver: SemanticsPropertyReceiver) = Semantics.heading(receiver)
}

/** CollectionInfo(rowCount, columnCount = 1) */
fun b_2(rowCount: Int): CollectionInfo = CollectionInfo(rowCount, 1)

/** The semantics keys; `a` sets the key's value on a receiver */
object q_2 {
    @JvmField val f = Key(SemanticsProperties.CollectionInfo)

    class Key<T>(private val key: SemanticsPropertyKey<T>) {
        fun a(receiver: SemanticsPropertyReceiver, value: T) = receiver.set(key, value)
    }
}
