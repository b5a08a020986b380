package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo

/* Bridge: compose-ui semantics under readable made-up names in package semantics. */

typealias SemanticsReceiver = SemanticsPropertyReceiver
typealias CollectionInfo = androidx.compose.ui.semantics.CollectionInfo

/** A list's collection info: its item count as rows of one column. */
fun CollectionInfo(size: Int) = androidx.compose.ui.semantics.CollectionInfo(size, 1)

object SemanticsKeys {
    object COLLECTION_INFO {
        @JvmStatic
        fun setValue(receiver: SemanticsPropertyReceiver, value: CollectionInfo) {
            receiver.collectionInfo = value
        }
    }
}
