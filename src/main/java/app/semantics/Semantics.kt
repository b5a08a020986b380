/*
 * Exposes compose-ui's hideFromAccessibility as a static call that marks a semantics node hidden
 * from accessibility services.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility

/* Bridge: compose-ui semantics in package app.semantics. */

object SemanticsHelper {
    @JvmStatic
    fun markHidden(receiver: SemanticsPropertyReceiver) = receiver.hideFromAccessibility()
}
