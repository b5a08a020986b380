/*
 * Declares an operation subclass whose only added state is a nullable payload.
 */
package com.oblevex.justinmobile.obscured

class ResponseFrame : AbstractJustinOperation() {
    var payload: BleParameters? = null
}
