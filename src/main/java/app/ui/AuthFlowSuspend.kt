package app.ui

import buttons.Buttons
import coroutines.CombinedContext
import coroutines.Context
import coroutines.ContextElement
import coroutines.EmptyContext
import coroutines.Interceptor
import coroutines.InterceptorKey
import dialogs.DialogContent
import events.EventSource
import forms.FormContent
import panels.PanelContent
import runtime.ComposeUtils
import runtime.Composer

/**
 * Dispatches on kind. Several kinds re-run a composable with updateChangedFlags(1), one joins
 * strings, one folds coroutine contexts, and two only check argument types.
 */
class AuthFlowSuspend(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The first argument is discarded, and only kind is kept.
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p1 as Composer
                p2 as Int
                // The flags come from updateChangedFlags(1) whatever p2 holds. p2 is cast only so
                // that a non-Int throws.
                Buttons
                    .buttonsPreview(
                        ComposeUtils.updateChangedFlags(1),
                        composer
                    )
                return Unit
            }
            // Builds a comma-separated list, where an empty accumulator yields the element alone.
            // For example, "" with A gives "A", then "A" with B gives "A, B".
            1 -> {
                val s = p1 as String
                val elem = p2 as ContextElement
                return if (s.isEmpty()) {
                    elem.toString()
                } else {
                    "$s, $elem"
                }
            }
            // Any element with the same key is first removed from left. If an Interceptor remains,
            // it is moved outermost so it stays first in the combined context.
            2 -> {
                val left = p1 as Context
                val element = p2 as ContextElement
                var result: Context = element
                val minusKey = left.minusKey(element.getKey())
                if (minusKey !== EmptyContext.INSTANCE) {
                    val it1 =
                        minusKey.get(InterceptorKey.INSTANCE) as Interceptor?
                    result = if (it1 == null) {
                        CombinedContext(
                            element,
                            minusKey
                        )
                    } else {
                        val minusKey1 = minusKey.minusKey(InterceptorKey.INSTANCE)
                        // If the interceptor was all that remained, the result is just the
                        // interceptor combined with element.
                        if (minusKey1 === EmptyContext.INSTANCE) {
                            CombinedContext(
                                it1,
                                result
                            )
                        } else {
                            CombinedContext(
                                it1,
                                CombinedContext(
                                    element,
                                    minusKey1
                                )
                            )
                        }
                    }
                }
                return result
            }
            3 -> {
                val composer = p1 as Composer
                p2 as Int
                PanelContent
                    .panelContent(
                        ComposeUtils.updateChangedFlags(1),
                        composer
                    )
                return Unit
            }
            // Kinds 4 and 6 only check the argument types and otherwise do nothing.
            4 -> {
                p1 as EventSource
                p2 as String
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                p2 as Int
                FormContent
                    .formContent(
                        ComposeUtils.updateChangedFlags(1),
                        composer
                    )
                return Unit
            }
            6 -> {
                p1 as EventSource
                p2 as String
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                DialogContent
                    .dialogContent(
                        ComposeUtils.updateChangedFlags(1),
                        composer
                    )
                return Unit
            }
        }
    }
}
