package app.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import permissions.PermissionsConfig

/** Bridge: the permissions opening a lock needs, as the list's permission gate names them. */
object KioskPermissions {
    val required: Array<String> get() = PermissionsConfig.REQUIRED
}

object PermissionUtils {
    /**
     * The system request's answer: true when every permission was granted. Refused ones with no
     * rationale to show were refused for good, which [refusedForGood] records (only the settings
     * can grant them then).
     */
    @JvmStatic
    fun granted(context: Context, result: Map<String, Boolean>, refusedForGood: MutableState<Boolean>): Boolean {
        val refused = result.filterValues { !it }.keys
        if (refused.isNotEmpty() && refused.none { ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, it) }) {
            refusedForGood.value = true
        }
        return refused.isEmpty()
    }

    /** Opens the app's page in the system settings, where permissions refused for good are granted. */
    @JvmStatic
    fun openSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
