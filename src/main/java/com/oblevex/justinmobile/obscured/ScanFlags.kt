/*
 * Holds two AtomicBoolean flags, scanning and connected, writable by the setters or directly,
 * since both fields are public.
 */
package com.oblevex.justinmobile.obscured

import java.util.concurrent.atomic.AtomicBoolean

class ScanFlags() {
    val scanning = AtomicBoolean();
    val connected = AtomicBoolean();

    fun setScanning(value: Boolean) {
        this.scanning.set(value)
    }

    fun setConnected(value: Boolean) {
        this.connected.set(value)
    }

}
