/*
 * Technology versions, one of which UnlockingParams holds as the highest version allowed.
 */
package com.oblevex.justinmobile.sdk.common

enum class TechnologyVersion {
    V1,
    V2
}
