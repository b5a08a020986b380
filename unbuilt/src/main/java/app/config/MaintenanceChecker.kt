/*
 * Hands each event from the owner's channel to handleEvent until the channel is closed.
 */
package app.config

import kotlinx.coroutines.channels.consumeEach

class MaintenanceChecker(
    private val owner: EventDispatcher,
) {
    suspend fun monitor() {
        owner.events.consumeEach { owner.handleEvent(it) }
    }
}
