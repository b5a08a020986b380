package entities

/**
 * Row of the unsent_logs table: a lock log kept to be sent again. The id is given by the database
 * when it is 0.
 */
data class UnsentLog(
    val id: Long,
    val kioskId: String,
    val log: String,
    val idLock: String,
    val opAuthCode: String,
    val opAuthMessage: String,
    val opDatetime: String
)
