package i6

import kotlinx.coroutines.flow.MutableStateFlow

/* Bridge: kotlinx.coroutines' MutableStateFlow for the lowered code in package i6; `compareAndSetValue` is compareAndSet. */

class MutableStateFlowWrapper<T>(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {
    fun compareAndSetValue(expect: T, update: T): Boolean = flow.compareAndSet(expect, update)
}

object MutableStateFlows {
    /** MutableStateFlow(value) */
    @JvmStatic
    fun <T> mutableStateFlow(value: T): MutableStateFlowWrapper<T> = MutableStateFlowWrapper(MutableStateFlow(value))
}
