package app.ui

import buttons.Buttons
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
