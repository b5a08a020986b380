/*
 * Declares an internal singleton object that has no members or behaviour.
 */
package com.oblevex.justinmobile.obscured

internal object Constants3
