package de.talnolor.utils.merger

/**
 * Merges single values as a whole; subclasses say when two values are equal.
 */
abstract class SimpleMerger<T> : Merger<T> {
    override fun merge(base: T?, local: T?, remote: T?, firstSync: Boolean, strategy: ConflictResolutionStrategy): T? {
        if (areContentsEqual(local, remote)) return local
        if (firstSync) {
            // Without a base only a missing value can be filled in.
            if (local == null) return remote
            if (remote == null) return local
        } else {
            if (areContentsEqual(base, local)) return remote
            if (areContentsEqual(base, remote)) return local
        }
        return if (strategy == ConflictResolutionStrategy.KEEP_LOCAL) local else remote
    }
}
