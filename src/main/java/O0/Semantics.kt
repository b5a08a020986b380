package O0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

/* Bridge: compose-ui semantics for the lowered code in package O0, pointed at androidx.compose.ui.semantics. */


/** semantics(mergeDescendants, properties) and clearAndSetSemantics(properties) */
object SemanticsModifiers {
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Unit): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }

    @JvmStatic
    fun clearAndSetSemantics(modifier: Modifier, properties: (Any?) -> Unit): Modifier = modifier.clearAndSetSemantics { properties(this) }
}

/** The contentDescription and heading setters */
object SemanticsSetters {
    @JvmStatic
    fun setContentDescription(receiver: SemanticsPropertyReceiver, description: String) {
        receiver.contentDescription = description
    }

    @JvmStatic
    fun heading(receiver: SemanticsPropertyReceiver) = receiver.heading()
}

/** CollectionInfo(rowCount, columnCount = 1) */
fun CollectionInfo(rowCount: Int): CollectionInfo = CollectionInfo(rowCount, 1)

/** The semantics keys; `setValue` sets the key's value on a receiver */
object SemanticsPropertyKeys {
    @JvmField val CollectionInfo = Key(SemanticsProperties.CollectionInfo)

    class Key<T>(private val key: SemanticsPropertyKey<T>) {
        fun setValue(receiver: SemanticsPropertyReceiver, value: T) = receiver.set(key, value)
    }
}
