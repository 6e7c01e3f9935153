package talnolor;

/**
 * Managed permission checks.
 */
public interface PermissionChecker {
    boolean areAllPermissionsGranted();

    PermissionCheckResult checkManagedPermissions();

    String[] getManagedPermissions();
}
