/*
 * Declares an operation subclass carrying a command name and a response parser.
 */
package com.oblevex.justinmobile.obscured

class CommandFrame : AbstractJustinOperation() {
    var commandName: String? = null

    var descriptor: ResponseParser? = null
}
