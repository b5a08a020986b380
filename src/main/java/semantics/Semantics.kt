package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion

/* Bridge: compose-ui semantics in package semantics. */

object SemanticsKeys {
    /** The live region of a changing value. */
    object LIVE_REGION {
        @JvmStatic
        fun setValue(receiver: SemanticsPropertyReceiver, value: PoliteLiveRegion) {
            receiver.liveRegion = value.mode
        }
    }
}

/** The semantics properties that the lowered code sets on a receiver. */
object Semantics {
    @JvmStatic
    fun disabled(receiver: SemanticsPropertyReceiver) = receiver.disabled()
}

/** A value that changes while it is shown (a countdown): accessibility services announce it politely. */
class PoliteLiveRegion {
    val mode: LiveRegionMode = LiveRegionMode.Polite
}
