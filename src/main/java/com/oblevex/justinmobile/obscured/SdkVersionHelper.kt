/*
 * Empty singleton that suppresses the ObsoleteSdkInt lint warning and declares no members.
 */
package com.oblevex.justinmobile.obscured

import android.annotation.SuppressLint

@SuppressLint("ObsoleteSdkInt")
object SdkVersionHelper
