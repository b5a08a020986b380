package com.oblevex.justinmobile.sdk.util.commons.util.logger

/**
 * Every method discards its message unless an implementation overrides it.
 */
interface ILogger {
    fun debug(msg: String) {}
    fun warn(msg: String) {}
    fun error(msg: String) {}
    fun error(msg: String, t: Throwable) {}
    fun error(t: Throwable) {}
}
