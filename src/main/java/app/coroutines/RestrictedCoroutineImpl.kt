/*
 * Same three-step state machine as IntrinsicCoroutineImpl, built on the restricted continuation
 * base, which takes no context: the first resume runs the block, the second yields the result,
 * later resumes throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal fun RestrictedCoroutineImpl(
    completion: Continuation<Any?>,
    receiver: Continuation<Any?>,
    block: Function2<Any?, Continuation<Any?>, Any?>
): RestrictedContinuationImpl {
    return object : RestrictedContinuationImpl(completion) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            return when (label) {
                0 -> {
                    label = 1
                    // A failure passed to the first resume is rethrown before the block runs.
                    result.getOrThrow()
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
