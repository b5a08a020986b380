/*
 * Handles one step for a BleConnectionFlow, chosen by kind. Kind 0 ends the run through
 * finishExecution, passing the current key for a retry on 409, and on 406 only while an active
 * session exists. Any other kind casts the operation to ResponseFrame and triggers
 * readProtocolInfo.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey

internal class ProtocolStepHandler(private val owner: BleConnectionFlow, private val kind: Int)
    : ResultCallback<JustinOperationBase> {
    override fun handle(operation: JustinOperationBase) {
        when (kind) {
            0 -> {
                val session = owner
                val err = session.protocolState.error
                var key: DigitalKey? = null
                if (err != null) {
                    val code = err.code
                    if (code == 409) {
                        key = session.digitalKey
                    } else if (code == 406) {
                        val coord = session.session
                        if (coord != null && coord.active) {
                            key = session.digitalKey
                        }
                    }
                    session.finishExecution(err, true, key)
                } else {
                    // Finishing without a recorded error is reported as code 400 with no retry
                    // key.
                    session.finishExecution(JustinException(400), true, null)
                }
            }
            else -> {
                val frame = operation as ResponseFrame
                frame.trigger(StackStates.ProtocolEvent.readProtocolInfo)
            }
        }
    }
}
