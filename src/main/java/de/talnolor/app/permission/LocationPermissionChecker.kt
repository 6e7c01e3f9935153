/*
 * Reports whether fine and coarse location access are held. Each query rebuilds a
 * PermissionCheckResult from AppUtils.hasPermission for both permissions.
 */
package de.talnolor.app.permission

import android.Manifest
import android.content.Context
import de.talnolor.utils.AppUtils
import talnolor.PermissionCheckResult
import talnolor.PermissionChecker

class LocationPermissionChecker(private val context: Context) : PermissionChecker {

    override fun getManagedPermissions() = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Only fine location counts here, so a user who granted just coarse location gets false.
     */
    override fun areAllPermissionsGranted() = isFineLocationGranted

    override fun checkManagedPermissions(): PermissionCheckResult {
        // The result is sized to the managed permission count, which is two.
        val backCallbackInfo = PermissionCheckResult(getManagedPermissions().size)
        for (permission in getManagedPermissions()) {
            backCallbackInfo.put(permission, AppUtils.hasPermission(context, permission))
        }
        return backCallbackInfo
    }

    /**
     * Each read of this property or isCoarseLocationGranted checks both permissions again, and
     * nothing is cached.
     */
    val isFineLocationGranted: Boolean
        get() = checkManagedPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    val isCoarseLocationGranted: Boolean
        get() = checkManagedPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
}
