package com.oblevex.justinmobile.sdk.common

class UnlockingParams(val unlockingMode: UnlockingMode, val maxVersion: TechnologyVersion) {

    /**
     * [a] is the unlocking mode and [b] the highest technology version, the names the app sets.
     */
    class Builder() {
        /**
         * The form the app calls the default constructor in.
         */
        constructor(@Suppress("UNUSED_PARAMETER") defaults: Int) : this()

        var a: UnlockingMode = UnlockingMode.STANDARD_MODE
        var b: TechnologyVersion = TechnologyVersion.V1

        fun unlockingMode(unlockingMode: UnlockingMode) = apply { a = unlockingMode }

        fun maxVersion(maxVersion: TechnologyVersion) = apply { b = maxVersion }

        fun build() = UnlockingParams(a, b)
    }
}
