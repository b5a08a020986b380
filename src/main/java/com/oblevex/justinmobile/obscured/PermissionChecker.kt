package com.oblevex.justinmobile.obscured

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.oblevex.justinmobile.sdk.common.OpenForTesting
import com.oblevex.justinmobile.sdk.exceptions.JustinException

@OpenForTesting
open class PermissionChecker(
    private val context: Context,
) {
    fun isTargetSdkAtLeast23() = context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M

    fun checkPermissions(): JustinException? {
        if (Build.VERSION.SDK_INT < 31) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
            ) {
                return null
            }

            return JustinException(404)
        }

        if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return JustinException(506)
        }

        if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return JustinException(507)
        }

        return null
    }

    fun checkLocationPermission(): JustinException? {
        if (!isTargetSdkAtLeast23()) {
            // if the target sdk is less than 23, then skip location checks
            return null
        }

        var exception: JustinException? = null

        // Location is not checked on Android 12 and above
        val apiVersion = Build.VERSION.SDK_INT
        if (!isTargetSdkAtLeast23() || apiVersion >= Build.VERSION_CODES.S) {
            exception = null
        } else {
            // determine correct permission string to check based on android version
            val locationPermission = if (apiVersion >= Build.VERSION_CODES.Q) {
                Manifest.permission.ACCESS_FINE_LOCATION
            } else {
                Manifest.permission.ACCESS_COARSE_LOCATION
            }

            // if the permission is denied, set the exception
            if (context.checkCallingOrSelfPermission(locationPermission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                exception = if (apiVersion >= Build.VERSION_CODES.Q) {
                    JustinException(504)
                } else {
                    JustinException(501)
                }
            }
        }

        // if there was no issues with the location provider, check the rest of the permissions
        if (exception == null) {
            exception = checkPermissions()
        }

        return exception
    }
}
