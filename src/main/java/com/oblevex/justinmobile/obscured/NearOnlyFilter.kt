/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.oblevex.justinmobile.obscured

internal object NearOnlyFilter
