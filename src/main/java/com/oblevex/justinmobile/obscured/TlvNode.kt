/*
 * A TlvElement subtype that declares no members of its own.
 */
package com.oblevex.justinmobile.obscured

interface TlvNode : TlvElement
