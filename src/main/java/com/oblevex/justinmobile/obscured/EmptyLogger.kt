/*
 * Declares an internal ILogger implementation with no members of its own.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.ILogger

internal class EmptyLogger : ILogger
