/*
 * Wraps a plain (Any?) -> Unit callback as a FlowCollector so it can be passed to Flow.collect,
 * and each emitted value goes straight to the callback on the collecting coroutine.
 */
package app.ui

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectorAdapter(val action: (Any?) -> Unit) : FlowCollector<Any?>, FunctionAdapter {
    override suspend fun emit(value: Any?) {
        action(value)
    }

    /**
     * Only another FlowCollector that is also a FunctionAdapter can match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * A new reference bound to action is built on every call, so equals and hashCode compare these
     * delegates rather than adapter identity.
     */
    override fun getFunctionDelegate(): Function<*> = FunctionReferenceImpl(
        2,
        action,
        Intrinsics.Kotlin::class.java,
        "suspendConversion0",
        "invokeSuspend\$suspendConversion0(Lkotlin/jvm/functions/Function1;Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0
    )
}
