package com.oblevex.justinmobile.obscured

/**
 * Empty singleton with no members, holding no state or behaviour.
 */
object StackHelpers
