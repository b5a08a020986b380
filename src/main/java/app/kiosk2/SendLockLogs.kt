/*
 * Intent carrying one lock operation's log fields to KiosksDetailViewModel.onIntent.
 */
package app.kiosk2

data class SendLockLogs(
    val kioskId: String,
    val logs: String,
    val idLock: String,
    val opResult: String,
    val opAuthMessage: String,
    val opDatetime: String
)
