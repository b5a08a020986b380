/*
 * Unchecked exception carrying only a message; SspSession throws it when encryption fails.
 */
package com.oblevex.justinmobile.obscured

internal class SspException(message: String): RuntimeException(message)
