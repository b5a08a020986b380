/*
 * The four TLV tag classes, each carrying its two-bit class value.
 */
package com.oblevex.justinmobile.obscured

enum class TlvTagClass(val bits: Byte) {
    Universal(0b00),

    Application(0b01),

    ContextSpecific(0b10),

    Private(0b11);
}
