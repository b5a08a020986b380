/*
 * Packs several one-argument callbacks into one class, where the kind fixed at construction picks
 * the branch and decides how the captured source and the argument are cast. The branches set
 * accessibility semantics for a list and for a kiosk card, write a toggle into the detail view
 * state, move focus down, call a stored function and navigate to a kiosk's detail screen. Every
 * branch but kind 7 returns Unit, and an unknown kind does nothing. A kind paired with the wrong
 * source type throws a ClassCastException.
 */
package app.kiosk

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import app.kiosk2.KiosksDetailState
import app.kiosk2.KiosksDetailViewModel
import app.navigation.KioskListDirections
import kiosk.ui.KioskUiModel
import kiosk.ui.NavigateToDetail
import kotlinx.coroutines.flow.update
import V2.navigateTo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class DispatchLambda(private val source: Any?, private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(v: Any?): Any? {
        when (kind) {
            0 -> {
                val semantics = v as SemanticsPropertyReceiver
                // Only the list's size is taken from the source; its items are never read.
                val collectionSize = O0.CollectionInfo((source as List<*>).size)
                O0.SemanticsPropertyKeys.CollectionInfo.setValue(semantics, collectionSize)
                return Unit
            }
            4 -> {
                val semantics = v as SemanticsPropertyReceiver
                O0.SemanticsSetters.setContentDescription(semantics, "Kiosco ${(source as KioskUiModel).codigo}")
                O0.SemanticsSetters.heading(semantics)
                return Unit
            }
            5 -> {
                val toggled = v as Boolean
                (source as KiosksDetailViewModel).uiState.update {
                    // loading and error stay as they are and only the third field takes the
                    // toggled value. update reruns the lambda if the state changes concurrently.
                    KiosksDetailState(it.loading, it.error, toggled)
                }
                return Unit
            }
            6 -> {
                (source as FocusManager).moveFocus(FocusDirection.Down)
                return Unit
            }
            7 -> {
                // Kind 7 returns the stored function's own result instead of Unit.
                return (source as () -> Any?).invoke()
            }
            11 -> {
                // A null event passes this nullable cast and fails the check below, so nothing
                // navigates.
                val event = v as NavigateToDetail?
                if (event is NavigateToDetail) {
                    val directions = KioskListDirections.toDetail(event.kiosk, event.kioskKey)
                    (source as DestinationsNavigator).navigateTo(directions)
                }
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
