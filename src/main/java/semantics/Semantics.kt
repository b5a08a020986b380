package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics

/* Bridge: compose-ui semantics in package semantics. */

typealias CollectionInfo = androidx.compose.ui.semantics.CollectionInfo

/** A list's collection info: its item count as rows of one column. */
fun CollectionInfo(size: Int) = androidx.compose.ui.semantics.CollectionInfo(size, 1)

object SemanticsKeys {
    /** The live region of a changing value. */
    object LIVE_REGION {
        @JvmStatic
        fun setValue(receiver: SemanticsPropertyReceiver, value: PoliteLiveRegion) {
            receiver.liveRegion = value.mode
        }
    }
}

/** The modifiers and properties of compose-ui semantics; a block is a one-argument lambda on the receiver. */
object Semantics {
    @JvmStatic
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, block: (Any?) -> Unit): Modifier =
        modifier.semantics(mergeDescendants) { block(this) }

    @JvmStatic
    fun clearAndSetSemantics(modifier: Modifier, block: (Any?) -> Unit): Modifier = modifier.clearAndSetSemantics { block(this) }

    @JvmStatic
    fun heading(receiver: SemanticsPropertyReceiver) = receiver.heading()

    @JvmStatic
    fun disabled(receiver: SemanticsPropertyReceiver) = receiver.disabled()
}

/** A value that changes while it is shown (a countdown): accessibility services announce it politely. */
class PoliteLiveRegion {
    val mode: LiveRegionMode = LiveRegionMode.Polite
}
