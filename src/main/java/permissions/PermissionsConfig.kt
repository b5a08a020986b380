package permissions

import android.Manifest

/** The permissions opening a lock needs: Bluetooth scan and connect, and location (as the SDK checks them). */
object PermissionsConfig {
    val REQUIRED = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}
