package app.ui

import app.kiosk.LockOperationHandler

/** One lock log: the handler's six arguments in their order. */
fun LockOperationHandler.log(id: String, mac: String, res: String, code: String, msg: String, timestamp: String) {
    invoke(id, mac, res, code, msg, timestamp)
}
