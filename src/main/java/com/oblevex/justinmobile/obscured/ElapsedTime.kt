/*
 * Formats seconds since startTimeMillis with two decimals, giving 0.00 while unset.
 */
package com.oblevex.justinmobile.obscured

object ElapsedTime {
    var startTimeMillis: Long? = null

    fun elapsedSeconds() = "${String.format(
        "%.2f",
        (startTimeMillis?.let { System.currentTimeMillis() - it } ?: 0L) / 1000.0
    )}"
}
