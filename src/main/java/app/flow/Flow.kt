package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

fun <T> ReferenceFrame(block: suspend (FlowCollector<T>) -> Unit): Flow<T> = flow { block(this) }
