@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import bridge.compose
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Restart lambda of a destination's Content: reruns it for the same scope (kind names the call site). */
class DestinationContentRestart(
    val destination: Y2.DestinationContent,
    val changed: Int,
    val kind: Int,
    val scope: DestinationScope<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        destination.CompiledContent(scope, composer, updateChangedFlags(changed or 1))
    }
}

/** An onClick that hands its item to a callback (kind 8: a bottom-bar item to the shell). */
class ItemClick(val kind: Int, val callback: Any?, val item: Any?) : () -> Unit {
    override fun invoke() {
        (callback as (Any?) -> Any?)(item)
    }
}

/** An onClick that runs its callback (kind 9: a kiosk card's footer). */
class CallbackClick(val kind: Int, val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}

/** A semantics block that describes its node by a text (kind 2: a kiosk card's status label, by the card's action label). */
class ContentDescriptionSemantics(val text: String, val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) = O0.SemanticsSetters.setContentDescription(receiver as SemanticsPropertyReceiver, text)
}

/** A button's content: its label (kind 1: a kiosk card's action). */
class ButtonLabelContent(val label: String, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (composer as androidx.compose.runtime.Composer).compose { androidx.compose.material3.Text(label) }
}
