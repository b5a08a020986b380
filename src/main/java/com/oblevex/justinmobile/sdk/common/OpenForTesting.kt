package com.oblevex.justinmobile.sdk.common

/**
 * Marks classes that tests may subclass.
 */
annotation class OpenForTesting
