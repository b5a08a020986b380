/*
 * Wraps a two-argument function in a continuation whose label steps 0, 1, 2: the first resume
 * starts the block with this object as continuation, the second returns the resumed value, and any
 * later resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal fun IntrinsicCoroutineImpl(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Continuation<Any?>
): ContinuationImpl {
    return object : ContinuationImpl(completion, context) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            return when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    // Returns the block's own result, so a suspended block returns its marker and
                    // resumes this object later.
                    block.invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> throw IllegalStateException("This coroutine had already completed")
            }
        }
    }
}
