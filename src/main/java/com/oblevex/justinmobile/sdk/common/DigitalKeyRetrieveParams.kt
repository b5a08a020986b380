package com.oblevex.justinmobile.sdk.common

/**
 * What the lock tells about itself, to pick the digital key for it.
 */
class DigitalKeyRetrieveParams(val installationId: String?, val unitId: String? = null)
