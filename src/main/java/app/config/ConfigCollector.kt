/*
 * Collects a flow's values into a shared holder; in mode 0 every value overwrites the last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.config

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class ConfigCollector(
    val holder: Ref.ObjectRef<Any?>,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> holder.element = value
            // Other modes store the first value, then abort the flow with AbortFlowException,
            // which is internal and needs the file's suppression.
            1 -> {
                holder.element = value
                throw AbortFlowException(this)
            }
            else -> {
                holder.element = value
                throw AbortFlowException(this)
            }
        }
    }
}
