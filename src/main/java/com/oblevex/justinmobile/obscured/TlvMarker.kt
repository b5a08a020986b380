package com.oblevex.justinmobile.obscured

/**
 * Marker interface.
 */
interface TlvMarker
