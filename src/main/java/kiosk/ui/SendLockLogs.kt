package kiosk.ui

/**
 * The fields go to logsRepository.sendLockLogs in this order, after the token. The intent is dropped
 * while the token is empty.
 */
data class SendLockLogs(
    val kioskId: String,
    val logs: String,
    val idLock: String,
    val opResult: String,
    val opAuthMessage: String,
    val opDatetime: String
) : UiIntent()
