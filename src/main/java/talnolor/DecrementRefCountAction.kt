/*
 * Decrements the holder's reference count and returns true only when it reaches zero. A count
 * below zero fails the check with an IllegalStateException.
 */
package talnolor

class DecrementRefCountAction(private val holder: AdapterHolder<Any>) : () -> Boolean {
    override operator fun invoke(): Boolean {
        with(holder.refCount) {
            intValue = intValue - 1
            check(intValue >= 0) { "AdapterWithRefCount.decrementRefCount called too many times (refCount=$intValue)" }

            if (intValue == 0) {
                return true
            }
        }

        return false
    }
}
