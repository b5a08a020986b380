/*
 * Groups one kiosk with its list of acts and a single lock.
 */
package app.kiosk3

data class KioskWithDetails(
    val kiosk: KioskEntity,
    val acts : List<ActEntity>,
    val lock: LockEntity,
)
