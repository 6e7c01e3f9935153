package talnolor;

import java.util.HashMap;

/**
 * Grant state by permission name, as a PermissionChecker found it.
 */
public class PermissionCheckResult extends HashMap<String, Boolean> {
    public PermissionCheckResult(int capacity) {
        super(capacity);
    }

    /** A permission that was not checked counts as not granted. */
    public boolean isGranted(String permission) {
        return Boolean.TRUE.equals(get(permission));
    }
}
