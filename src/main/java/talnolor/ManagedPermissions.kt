/*
 * Reports on one permission, POST_NOTIFICATIONS, through PermissionChecker. getManagedPermissions
 * hands back the same array instance on every call, and checkManagedPermissions fills a fresh
 * PermissionCheckResult with that permission's current grant state from AppUtils.hasPermission for
 * the held context.
 */
package talnolor

import android.Manifest
import android.content.Context
import de.talnolor.utils.AppUtils

internal class ManagedPermissions(
    val context: Context
) : PermissionChecker {

    private val managedPermissions: Array<String> = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
    )

    override fun getManagedPermissions(): Array<String> {
        return managedPermissions
    }

    override fun checkManagedPermissions(): PermissionCheckResult {
        return PermissionCheckResult(1).apply {
            put(
                Manifest.permission.POST_NOTIFICATIONS,
                AppUtils.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            )
        }
    }
}
