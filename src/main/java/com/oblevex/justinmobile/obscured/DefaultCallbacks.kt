/*
 * An open implementation of NoCallback with no members of its own.
 */
package com.oblevex.justinmobile.obscured

internal open class DefaultCallbacks : NoCallback
