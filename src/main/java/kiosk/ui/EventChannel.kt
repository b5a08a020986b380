package kiosk.ui

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** Events read once by the screen: each one is delivered to a single collector. */
class EventChannel {
    private val channel = Channel<Any>(Channel.BUFFERED)
    val events: Flow<Any> = channel.receiveAsFlow()

    suspend fun send(event: Any) = channel.send(event)
}
