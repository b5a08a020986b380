/*
 * Writes values coming from UI callbacks into a shared MutableState, choosing the cast by kind.
 * Kinds 0, 5 and 6 take a Boolean, kind 4 and every unlisted kind including 1 take a String, and
 * kind 2 takes the focused flag of a focus change.
 */
package app.ui

import androidx.compose.ui.focus.FocusState
import androidx.compose.runtime.MutableState
import O0.CollectionInfo
import O0.SemanticsPropertyKeys
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
class StateSetter(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                state.setValue(value as Boolean)
                Unit
            }
            2 -> {
                val focusState = value as FocusState
                state.setValue(focusState.isFocused())
                Unit
            }
            // Kind 3 only reads the state. It expects a list and reports its size as collection
            // info, so a list of 3 items gives CollectionInfo(3).
            3 -> {
                val receiver = value as SemanticsPropertyReceiver
                val stateList =
                    state.getValue() as List<*>
                SemanticsPropertyKeys.CollectionInfo
                        .setValue(
                            receiver,
                            CollectionInfo(stateList.size)
                        )
                Unit
            }
            4 -> {
                state.setValue(value as String)
                Unit
            }
            5 -> {
                state.setValue(value as Boolean)
                Unit
            }
            6 -> {
                state.setValue(value as Boolean)
                Unit
            }
            else -> {
                state.setValue(value as String)
                Unit
            }
        }
}
