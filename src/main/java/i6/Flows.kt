package i6

import kotlinx.coroutines.flow.MutableStateFlow

/* Bridge: kotlinx.coroutines' MutableStateFlow under its R8 names in package i6; `g` is compareAndSet. */

class T_2<T>(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {
    fun g(expect: T, update: T): Boolean = flow.compareAndSet(expect, update)
}

object I_2 {
    /** MutableStateFlow(value) */
    @JvmStatic
    fun <T> c(value: T): T_2<T> = T_2(MutableStateFlow(value))
}
