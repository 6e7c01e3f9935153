/*
 * Suspends until the permission store first reports whether to ask for the permission, and returns
 * that value. The observer is registered on the main dispatcher, and first() then cancels the
 * flow.
 */
package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun shouldAsk(permissionStore: PermissionStore, permission: Permission): Boolean = callbackFlow {
    withContext(Dispatchers.Main) {
        permissionStore.observeShouldAsk(permission) { trySend(it) }
    }
    awaitClose()
}.first()
