package com.oblevex.justinmobile.obscured

internal class ResponseFrame : AbstractJustinOperation() {
    var payload: BleParameters? = null
}
