/*
 * Declares an empty class with no members or behavior of its own.
 */
package com.oblevex.justinmobile.obscured

class Constants2
