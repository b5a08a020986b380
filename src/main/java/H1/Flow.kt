package H1

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/* Bridge: kotlinx.coroutines flow{} and the DataStore type for the lowered code in package H1. */


/** flow { block } */
fun <T> buildFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)
