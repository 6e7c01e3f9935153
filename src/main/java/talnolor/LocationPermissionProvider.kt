/*
 * Supplies a new LocationPermissionChecker on each call, built from the owner's current context.
 */
package talnolor

import de.talnolor.app.permission.LocationPermissionChecker

class LocationPermissionProvider(private val owner: PermissionOwner): (() -> LocationPermissionChecker) {

    override fun invoke(): LocationPermissionChecker {
        return LocationPermissionChecker(owner.context);
    }
}
