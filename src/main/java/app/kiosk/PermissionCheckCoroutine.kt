/*
 * Checks permissions before a kiosk is operated, or opens a pending maintenance order instead.
 * With a pending order, it calls orderStore and navigates to the order screen. Without one, and
 * only for an ACCIONABLE kiosk, it collects the required permissions not yet granted. It then
 * shows the rationale, launches the system request, or calls onRetry once everything is granted
 * and a retry is pending. orderStore runs on both paths whenever requiresPermissions is true; when
 * it is false, the coroutine does nothing.
 */
package app.kiosk

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config.AppConfigState
import app.ui.ActionDispatcher
import app.navigation.KioskDetailDirections
import app.model.DayMaintenance
import app.permissions.KioskPermissions
import fenvivio.domain.model.KioskStatus
import kiosk.ui.KioskUiModel
import kotlinx.coroutines.CoroutineScope
import V2.navigateWithOptions
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class PermissionCheckCoroutine(
    private val requiresPermissions: Boolean,
    private val pendingOrder: DayMaintenance?,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>,
    private val onRetry: (Boolean) -> Unit,
    private val context: Context,
    private val contactRepo: AppConfigState,
    private val orderStore: () -> Unit,
    private val navigator: DestinationsNavigator,
    private val kioskFlow: MutableState<KioskUiModel?>,
    private val deniedPermissions: MutableState<List<String>>,
    private val showRationale: MutableState<Boolean>,
    private val rationaleFlag: MutableState<Boolean>,
    private val retryFlag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (requiresPermissions) {
            if (pendingOrder == null) {
                // Only kiosks that can be operated need the permissions
                if (kioskFlow.value != null && kioskFlow.value?.estado == KioskStatus.ACCIONABLE) {
                    // missing keeps the order of KioskPermissions.required and is what the
                    // launcher or the rationale state receives.
                    val missing = ArrayList<String>()
                    for (permission in KioskPermissions.required) {
                        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission)
                        }
                    }
                    if (missing.isNotEmpty()) {
                        // context must be an Activity here, or the cast throws.
                        if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, it) }) {
                            deniedPermissions.value = missing
                            showRationale.value = true
                        } else {
                            // Without rationale: never asked for, or refused for good (then only the settings)
                            val permanentlyDenied = missing.filter {
                                !ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, it) &&
                                    ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
                            }
                            // The rationale shows again only when rationaleFlag is already true
                            // and some permission lacks a rationale while still denied; otherwise
                            // the system request runs. For example, with two missing permissions,
                            // neither needing a rationale, and rationaleFlag false, both are
                            // requested.
                            if (rationaleFlag.value && permanentlyDenied.isNotEmpty()) {
                                rationaleFlag.value = true
                                showRationale.value = true
                            } else {
                                permissionLauncher.launch(missing.toTypedArray())
                            }
                        }
                    } else if (retryFlag.value) {
                        // With every permission granted, a pending retry calls onRetry(true) and
                        // then clears the flag, so it fires once for each retry request.
                        onRetry(true)
                        retryFlag.value = false
                    }
                }
                orderStore()
            } else {
                orderStore()
                val directions = KioskDetailDirections.toOrder(pendingOrder)
                navigator.navigateWithOptions(directions, ActionDispatcher(4))
            }
        }
    }
}
