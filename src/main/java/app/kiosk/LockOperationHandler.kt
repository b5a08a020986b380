/*
 * Forwards a finished lock operation, given as six untyped arguments, as a send-lock-logs intent
 * to one of two view models. Kinds 0 and 1 cast the target to the kiosk list view model, and any
 * other kind casts it to the kiosk detail view model, each with its own intent type. All six
 * arguments must be strings. A wrong cast of the target or of an argument throws a
 * ClassCastException before anything is sent.
 */
package app.kiosk

import app.config.BaseViewModel
import app.kiosk2.KiosksDetailViewModel
import app.kiosk2.SendLockLogs as KioskSendLockLogs
import kiosk.ui.KioskViewModel
import kiosk.ui.SendLockLogs

class LockOperationHandler(private val target: BaseViewModel<*, *>, private val kind: Int) :
    (Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {

    override operator fun invoke(
        kioskId: Any?,
        lockId: Any?,
        idLock: Any?,
        opResult: Any?,
        opAuthMessage: Any?,
        opDatetime: Any?
    ): Any? {
        when (kind) {
            // The second argument, lockId, goes third into the intent and the third, idLock, goes
            // second.
            0, 1 -> {
                (target as KioskViewModel).handleIntent(SendLockLogs(
                    (kioskId as String),
                    (idLock as String),
                    (lockId as String),
                    (opResult as String),
                    (opAuthMessage as String),
                    (opDatetime as String)
                ))
            }
            else -> {
                (target as KiosksDetailViewModel).handleIntent(KioskSendLockLogs(
                    (kioskId as String),
                    (idLock as String),
                    (lockId as String),
                    (opResult as String),
                    (opAuthMessage as String),
                    (opDatetime as String)
                ))
            }
        }
        return Unit
    }
}
