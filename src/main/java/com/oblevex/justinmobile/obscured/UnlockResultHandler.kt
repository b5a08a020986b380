/*
 * Handles the end of a key process, chosen by kind, after casting the operation to CommandFrame.
 * Kind 0 maps the frame's descriptor to a result group, reports success or failure to
 * processCallback, then tears the process down. Any other kind aborts the process. Both paths drop
 * the stateMachine.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.OpResult

internal class UnlockResultHandler(private val owner: KeyIssueProcess, private val kind: Int)
    : ResultCallback<JustinOperationBase> {
    override fun handle(operation: JustinOperationBase) {
        val frame = operation as CommandFrame
        when (kind) {
            0 -> {
                val desc = frame.descriptor
                val group = if (desc != null) {
                    val result = desc.toResult()
                    OpResult.groupOf(result.opResult)
                } else {
                    OpResult.Group.UNKNOWN_RESULT
                }

                // A REJECTED result also goes to onSuccess. Other groups, and a missing descriptor
                // (which gives UNKNOWN_RESULT), become failures through ExceptionMapper with no
                // retry key.
                if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
                    owner.processCallback.onSuccess(frame.descriptor!!)
                } else {
                    val code = frame.descriptor?.let { it.toResult().opResult }
                    owner.processCallback.onFailure(ExceptionMapper.toException(code), null)
                }

                // Teardown runs after either callback, leaving the process disconnected, idle and
                // without a stateMachine.
                owner.reset()
                owner.processStatus.setConnected(false)
                owner.session.state = StackStates.ProtocolState.IDLE
                owner.stateMachine = null
            }
            else -> {
                owner.abortProcess()
                owner.stateMachine = null
            }
        }
    }
}
