/*
 * Declares an empty singleton object with no members or state.
 */
package com.oblevex.justinmobile.obscured

object SingletonHolder
