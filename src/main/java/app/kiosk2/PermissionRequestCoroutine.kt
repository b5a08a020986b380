/*
 * Handles a request to show the kiosk permission dialog. With no maintenance event and an
 * ACCIONABLE kiosk, it checks the required permissions. It then reports them granted, shows a
 * rationale, or launches the system request for the missing ones. With an event, it navigates to
 * the maintenance screen instead. Results leave only through the callbacks and the MutableState
 * holders passed in, and onDismiss runs in both branches.
 */
package app.kiosk2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config.AppConfigState
import app.nav.screens.MaintenanceScreenDestination
import app.ui.ActionDispatcher
import kiosk.ui.KioskUiModel
import app.model.DayMaintenance
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import navigation.navigate
import permissions.PermissionsConfig
import fenvivio.domain.model.KioskStatus

fun runPermissionRequest(
    showDialog: Boolean,
    permissionEvent: DayMaintenance?,
    state: KioskUiModel,
    launcher: ActivityResultLauncher<Array<String>>,
    onGranted: (Boolean) -> Unit,
    context: Context,
    info: AppConfigState,
    onDismiss: () -> Unit,
    logger: DestinationsNavigator,
    permissionsMissing: MutableState<List<String>>,
    showPermissionRationale: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    // While the dialog is not shown, nothing happens, not even onDismiss.
    if (!showDialog) return
    if (permissionEvent == null) {
        // Other kiosk states skip the permission check but still reach onDismiss below.
        if (state.estado == KioskStatus.ACCIONABLE) {
            val missing = ArrayList<String>()
            for (perm in PermissionsConfig.REQUIRED) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(perm)
                }
            }
            if (missing.isEmpty()) {
                onGranted(true)
            } else {
                // The cast requires the caller to pass an Activity as context; any other Context
                // throws ClassCastException here.
                val shouldRationale = missing.any { perm ->
                    ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, perm)
                }
                if (shouldRationale) {
                    permissionsMissing.value = missing
                    showPermissionRationale.value = true
                } else {
                    // Without a rationale a permission was never asked for or was refused for good
                    val denied = missing.filter { perm ->
                        !ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, perm) &&
                            ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED
                    }
                    // This branch is taken only when showDenied is already true. Otherwise the
                    // system request is launched for every missing permission.
                    if (showDenied.value && denied.isNotEmpty()) {
                        showDenied.value = true
                        showPermissionRationale.value = true
                    } else {
                        launcher.launch(missing.toTypedArray())
                    }
                }
            }
        }
        onDismiss()
    } else {
        onDismiss()
        // Navigation uses a route built from the event and an ActionDispatcher constructed with
        // 26.
        val details = MaintenanceScreenDestination.buildRoute(permissionEvent)
        val dispatcher = ActionDispatcher(26)
        logger.navigate(details, dispatcher)
    }
}
