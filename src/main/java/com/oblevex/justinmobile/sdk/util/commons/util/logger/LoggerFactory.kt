/*
 * Hands out loggers: every call builds a new StackLogger, whatever class is passed.
 */
package com.oblevex.justinmobile.sdk.util.commons.util.logger

import com.oblevex.justinmobile.obscured.StackLogger

object LoggerFactory {
    @JvmStatic
    fun getLogger(@Suppress("UNUSED_PARAMETER") type: Class<*>): StackLogger = StackLogger()
}
