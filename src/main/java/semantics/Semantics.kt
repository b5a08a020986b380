package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo

/* Bridge: compose-ui semantics under readable made-up names in package semantics. */

typealias SemanticsReceiver = SemanticsPropertyReceiver
typealias CollectionInfo = androidx.compose.ui.semantics.CollectionInfo

/** The collection info of a one-column list of the given size. */
fun CollectionInfo(rowCount: Int): CollectionInfo = androidx.compose.ui.semantics.CollectionInfo(rowCount, 1)

object SemanticsKeys {
    @JvmField val COLLECTION_INFO = CollectionInfoKey
}

object CollectionInfoKey {
    fun setValue(receiver: SemanticsPropertyReceiver, value: CollectionInfo) {
        receiver.collectionInfo = value
    }
}
