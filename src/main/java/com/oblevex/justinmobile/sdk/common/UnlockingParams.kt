/*
 * Unlock options made through Builder, whose setters return the builder for chaining. build copies
 * the current mode and version.
 */
package com.oblevex.justinmobile.sdk.common

class UnlockingParams(val unlockingMode: UnlockingMode, val maxVersion: TechnologyVersion) {

    /**
     * [unlockingMode] is the unlocking mode and [maxVersion] the highest technology version.
     */
    class Builder() {
        /**
         * Standard mode is used when the caller never sets a mode.
         */
        var unlockingMode: UnlockingMode = UnlockingMode.STANDARD_MODE
        /**
         * V1 is the highest version unless raised.
         */
        var maxVersion: TechnologyVersion = TechnologyVersion.V1

        fun unlockingMode(unlockingMode: UnlockingMode) = apply { this.unlockingMode = unlockingMode }

        fun maxVersion(maxVersion: TechnologyVersion) = apply { this.maxVersion = maxVersion }

        fun build() = UnlockingParams(unlockingMode, maxVersion)
    }
}
