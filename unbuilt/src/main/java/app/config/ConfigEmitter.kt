/*
 * Sends the held value into the dispatcher's events channel, suspending until it is accepted.
 */
package app.config

class ConfigEmitter(
    private val repository: EventDispatcher,
    private val value: Any?,
) {
    suspend fun emit() {
        repository.events.send(value)
    }
}
