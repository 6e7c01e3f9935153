/*
 * Holds an Int in Compose's snapshot system. The value lives in a chain of IntStateRecord objects
 * headed by next. Reads pick the record visible to the current snapshot. Writes get a writable
 * record through overwritableRecord under the snapshot lock and then notify observers through
 * notifyWrite. Structural equality is reported as the mutation policy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.StructuralEqualityPolicy

//--------------------------------------------------------------------------------
// Snapshot-backed mutable int state
//--------------------------------------------------------------------------------
open class IntStateImpl(
    value: Int
) : StateObject, MutableIntState, State<Int> {
    var next: IntStateRecord = IntStateRecord(value)

    override val firstStateRecord: StateRecord
        get() = next

    override fun prependStateRecord(value: StateRecord) {
        value as IntStateRecord
        next = value
    }

    // Differing values written concurrently cannot be merged
    override fun mergeRecords(previous: StateRecord, current: StateRecord, applied: StateRecord): StateRecord? =
        if ((current as IntStateRecord).value != (applied as IntStateRecord).value) null else current

    override var intValue: Int
        get() = next.readable(this).value
        set(value) {
            // The write is skipped when the visible value already equals the new one, so an equal
            // assignment creates no record and notifies nobody.
            val currentRecord = current(next)
            if (currentRecord.value != value) {
                val record = next
                val snapshot: Snapshot
                // Taking the snapshot and writing the record under one lock ties the record to the
                // snapshot that is current at write time.
                synchronized(snapshotLock) {
                    snapshot = currentSnapshot()
                    record.overwritableRecord(this, snapshot, currentRecord).value = value
                }
                notifyWrite(snapshot, this)
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun getPolicy(): SnapshotMutationPolicy<Int> {
        prepareStatePolicy()
        return StructuralEqualityPolicy as SnapshotMutationPolicy<Int>
    }

    override fun toString(): String =
        "MutableIntState(value=${current(next).value})@${hashCode()}"

    class IntStateRecord(
        var value: Int
    ) : StateRecord() {
        override fun assign(value: StateRecord) {
            this.value = (value as IntStateRecord).value
        }

        /**
         * A new record starts as a copy of the current value, so it matches the record it derives
         * from.
         */
        override fun create(): StateRecord = IntStateRecord(value)
    }
}
