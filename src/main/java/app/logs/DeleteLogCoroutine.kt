/*
 * Deletes a stored unsent log by its id on the IO dispatcher.
 */
package app.logs

import entities.UnsentLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LogsRepository.deleteLog(log: UnsentLog) {
    withContext(Dispatchers.IO) { database.delete(log.id) }
}
