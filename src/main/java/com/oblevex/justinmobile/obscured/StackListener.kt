/*
 * Marker interface with no members. StackCoordinatorV2 implements it and passes itself to
 * SspLayer.
 */
package com.oblevex.justinmobile.obscured

interface StackListener
