/*
 * Snapshot-aware float state whose value lives in a chain of FloatStateRecord entries starting at
 * next. Reads go through AppContext.readable. Writes get a writable record under AppContext.lock
 * and notify afterwards. Merging accepts a conflict only when both sides hold the same value.
 */
package talnolor

internal open class MutableFloatState(value: Float) : SnapshotStateObject, FloatValueState, PolicyAwareState<Float> {
    private var next: FloatStateRecord

    init {
        next = FloatStateRecord(value)
    }

    override fun setFirstStateRecord(value: LinkedNode) {
        next = value as FloatStateRecord
    }

    override fun getPolicy(): MutationPolicy<Float>
    {
        SnapshotPolicies.structuralPolicy()
        return StructuralPolicy as MutationPolicy<Float>
    }

    override fun getFirstStateRecord(): LinkedNode {
        return next;
    }

    override fun setFloatValue(value: Float) {
        val readable = AppContext.readable(next);
        // Writing an equal value is skipped, so no writable record is made and no write is
        // notified.
        if (readable.value != value) {
            val record = this.next
            // The writable record is taken and set while holding the lock. notifyWrite runs only
            // after the lock is released.
            val snapshot = synchronized(AppContext.lock) {
                val current = AppContext.currentSnapshot();
                AppContext.writable(record, this, current, readable).value = value
                current
            }

            AppContext.notifyWrite(snapshot, this);
        }
    }

    override fun mergeRecords(previous: LinkedNode, current: LinkedNode, applied: LinkedNode): LinkedNode? {
        val a1 = current as FloatStateRecord
        val a2 = applied as FloatStateRecord
        // When current and applied hold equal floats, current is kept; any difference returns
        // null.
        return if (a1.value == a2.value) {
            current
        } else {
            null;
        }
    }

    override fun getFloatValue(): Float {
        return AppContext.readable(this.next, this).value;
    }

    override fun toString(): String {
        return "MutableFloatState(value=" +
                AppContext.readable(this.next).value +
                ")@" +
                this.hashCode();
    }

    class FloatStateRecord(var value: Float) : LinkedNode() {
        override fun attach(value: LinkedNode) {
            // Copies only the float value from the other record.
            this.value = (value as FloatStateRecord).value
        }

        override fun createNext(): LinkedNode {
            // The new record starts with this record's value.
            return FloatStateRecord(value);
        }
    }

}
