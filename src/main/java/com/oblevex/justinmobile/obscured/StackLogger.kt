/*
 * Implements ILogger with empty debug and error bodies, so any message sent through it is dropped.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.ILogger

class StackLogger : ILogger {
    override fun debug(msg: String) {}
    override fun error(msg: String) {}
}
