package app.ui

import app.kiosk.LockOperationHandler

/** The unlock's event log is the lock-operation handler, which sends each result as a lock log. */

/** One lock log: the handler's six arguments in their order. */
fun LockOperationHandler.log(id: String, mac: String, res: String, code: String, msg: String, timestamp: String) {
    invoke(id, mac, res, code, msg, timestamp)
}
