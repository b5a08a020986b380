package app.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import permissions.PermissionsConfig

/** Bridge: the permissions opening a lock needs, as the list's permission gate names them. */
object KioskPermissions {
    val required: Array<String> get() = PermissionsConfig.REQUIRED
}

object PermissionUtils {
    /** Opens the app's page in the system settings, where permissions refused for good are granted. */
    @JvmStatic
    fun openSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
