package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * Common attributes and operations for JUSTIN operations.
 */
abstract class AbstractJustinOperation : JustinOperationBase() {
    /**
     * Null means no failure has been recorded for this operation.
     */
    var error: JustinException? = null

    companion object
}
