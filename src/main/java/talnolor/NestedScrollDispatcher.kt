/*
 * Forwards nested scroll and fling events to the parent found through parentContext, which is
 * looked up afresh on each call. Without a parent, each dispatch returns zero. coroutineScope
 * throws until scope or calculateNestedScrollScope yields a non-null scope.
 */
package talnolor

import androidx.compose.ui.unit.Velocity

class NestedScrollDispatcher {

    /**
     * Stays null until attached, and while it is null every dispatch finds no parent.
     */
    @JvmField
    var parentContext: ModifierLocalReader? = null

    @JvmField
    var scope: CoroutineScope? = null

    // Supplies the scope lazily, so it is read only once the dispatcher is attached.
    @JvmField
    var calculateNestedScrollScope: () -> CoroutineScope? = { scope }

    suspend fun dispatchPostFling(consumed: Velocity, available: Velocity): Velocity {
        val parent = findParentDispatcher() ?: return Velocity.Zero
        return parent.onPostFling(consumed, available)
    }

    fun dispatchPostScroll(source: Int, consumed: Offset, available: Offset): Offset {
        val parent = findParentDispatcher()
        return if (parent != null) parent.onPostScroll(source, consumed, available) else Offset.Zero
    }

    suspend fun dispatchPreFling(available: Velocity): Velocity {
        val parent = findParentDispatcher() ?: return Velocity.Zero
        return parent.onPreFling(available)
    }

    val coroutineScope: CoroutineScope
        get() = calculateNestedScrollScope()
            ?: throw IllegalStateException("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")

    /**
     * Reads NestedScrollParentKey from parentContext, and returns null when no reader is attached.
     */
    fun findParentDispatcher(): NestedScrollParent? {
        return parentContext?.get(NestedScrollParentKey) as NestedScrollParent?
    }
}
