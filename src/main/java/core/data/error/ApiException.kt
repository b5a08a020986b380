/*
 * Exposes ErrorCodeException's codes under the name errors.
 */
package core.data.error

import errors.ErrorCodeException


var ErrorCodeException.errors: List<Int>
    get() = codes
    set(value) {
        codes = value
    }
