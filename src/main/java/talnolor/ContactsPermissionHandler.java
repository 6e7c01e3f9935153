/*
 * Reports whether the contacts-read permission is granted, either as one boolean or as a one-entry
 * map from the permission name to its state. Both answers come from the same AppUtils check.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public final class ContactsPermissionHandler implements PermissionChecker {
    public final Context context;
    public final String[] permissions = {"android.permission.READ_CONTACTS"};

    public ContactsPermissionHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(this.context, "android.permission.READ_CONTACTS");
    }

    @Override
    public final PermissionCheckResult checkManagedPermissions() {
        // Capacity 1 matches the single permission managed here.
        PermissionCheckResult results = new PermissionCheckResult(1);
        results.put("android.permission.READ_CONTACTS", Boolean.valueOf(AppUtils.hasPermission(this.context, "android.permission.READ_CONTACTS")));
        return results;
    }

    @Override
    public final String[] getManagedPermissions() {
        return this.permissions;
    }
}
