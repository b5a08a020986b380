/*
 * Declares an interface that holds one empty nested class, SentinelImpl.
 */
package com.oblevex.justinmobile.obscured

internal interface Sentinel {
    class SentinelImpl
}
