package app.util

import kotlinx.coroutines.channels.Channel

/** A screen's queue of one-off effects: a Channel of that capacity. */
fun QueueUtil(capacity: Int): Channel<Any> = Channel(capacity)
