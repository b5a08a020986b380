/*
 * Nests a seek-origin enum with SET, CUR and END positions.
 */
package com.oblevex.justinmobile.obscured

class SubmitIntent {
    enum class SeekOrigin {
        SET,
        CUR,
        END
    }
}
