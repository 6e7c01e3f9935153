/*
 * Lets a checker report whether every permission it manages is granted, using one check result for
 * all of them.
 */
package talnolor;

public interface PermissionChecker {
    // Checkers without an own rule need every managed permission.
    default boolean areAllPermissionsGranted() {
        // The check runs once before the loop; an empty managed list gives true, and the first
        // permission not granted gives false.
        PermissionCheckResult result = checkManagedPermissions();
        for (String permission : getManagedPermissions()) {
            if (!result.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    PermissionCheckResult checkManagedPermissions();

    String[] getManagedPermissions();
}
