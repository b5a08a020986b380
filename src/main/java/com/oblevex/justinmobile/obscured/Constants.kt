/*
 * An empty singleton object with no members.
 */
package com.oblevex.justinmobile.obscured

object Constants
