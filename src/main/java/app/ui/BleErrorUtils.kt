package app.ui

import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.JustinResult
import es.valrelor.kioscos.R

/** The texts shown for an unlock's outcome: a lock result or an SDK error. */
object BleErrorUtils {

    /** A result the lock gives without opening shows the general text, to which the code is added. */
    fun resultMessageRes(result: JustinResult): Int = when (OpResult.groupOf(result.opResult)) {
        OpResult.Group.ACCEPTED -> R.string.detail_unlock_accepted
        OpResult.Group.REJECTED -> R.string.detail_unlock_rejected
        else -> R.string.res_7f11004c
    }

    fun exceptionMessageRes(ex: JustinException): Int = when (ex.code) {
        402 -> R.string.detail_error_key
        403, 404, 406, 407 -> R.string.detail_error_bluetooth
        405 -> R.string.detail_error_bluetooth_off
        410 -> R.string.detail_error_not_found
        505, 506, 507 -> R.string.detail_error_permissions
        else -> R.string.detail_error_general
    }
}
