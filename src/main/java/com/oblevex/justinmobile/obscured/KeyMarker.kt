/*
 * Declares an empty internal interface with no members.
 */
package com.oblevex.justinmobile.obscured

internal interface KeyMarker {
}
