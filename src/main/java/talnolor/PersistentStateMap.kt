/*
 * Implements a MutableMap whose contents sit in a chain of StateRecord nodes managed by AppContext
 * snapshots, each record holding an immutable map and a modCount. Reads fetch the readable record
 * for the current snapshot and query its map. put, putAll and remove read map and modCount
 * together under StateMapLock.sync, build a new map outside any lock, then install it in the
 * writable record only if modCount is unchanged, retrying otherwise; clear installs the empty map
 * without that check. Writers take AppContext.lock before StateMapLock.sync and call notifyWrite
 * after releasing both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableMap
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap

class PersistentStateMap<K, V>() :
    MutableMap<K, V>, StateRecordHolder {
    /**
     * Head of the record chain handed to AppContext; setFirstStateRecord replaces it.
     */
    var stateRecord: StateRecord<K, V>
    /**
     * The three views are created once in init, each given this map, and are returned by entries,
     * keys and values.
     */
    val entriesView: StateMapEntrySet<K, V>
    val keysView: StateMapKeySet<K, V>
    val valuesView: StateMapValues<K, V>

    init {
        // Every map starts from the shared empty PersistentHashMap; the cast is unchecked because
        // that single instance serves every key and value type.
        @Suppress("UNCHECKED_CAST")
        this.stateRecord = StateRecord(PersistentHashMap.EMPTY as PersistentHashMap<K, V>)
        this.entriesView = StateMapEntrySet(this)
        this.keysView = StateMapKeySet(this)
        this.valuesView = StateMapValues(this)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun setFirstStateRecord(value: LinkedNode) {
        // A node that is not a StateRecord fails here with a ClassCastException.
        this.stateRecord = value as StateRecord<K, V>
    }

    fun getReadableStateRecord(): StateRecord<K, V> {
        return AppContext.readable(this.stateRecord, this)
    }

    /**
     * Skips the write and the notification only when the current map is the very EMPTY instance
     * (identity, not equality); unlike put it installs the empty map without comparing modCount,
     * though it still increments it.
     */
    public override fun clear() {
        val current = AppContext.current(this.stateRecord)
        @Suppress("UNCHECKED_CAST")
        val emptyMap = PersistentHashMap.EMPTY as PersistentHashMap<K, V>
        if (emptyMap !== current.map) {
            val firstStateRecord = this.stateRecord
            val snapshot: StateSnapshot
            synchronized(AppContext.lock) {
                snapshot = AppContext.currentSnapshot()
                val writable = AppContext.writableRecord(firstStateRecord, this, snapshot)
                synchronized(StateMapLock.sync) {
                    writable.map = emptyMap
                    writable.modCount++
                }
            }
            AppContext.notifyWrite(snapshot, this)
        }
    }

    override fun containsKey(key: K): Boolean {
        return getReadableStateRecord().map.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return getReadableStateRecord().map.containsValue(value)
    }

    public override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = this.entriesView

    public override fun getFirstStateRecord(): LinkedNode {
        return this.stateRecord
    }

    override fun get(key: K): V? {
        return getReadableStateRecord().map[key]
    }

    public override fun isEmpty(): Boolean {
        return getReadableStateRecord().map.isEmpty()
    }

    public override val keys: MutableSet<K>
        get() = this.keysView

    /**
     * Optimistic loop: say the read sees modCount 4; if another writer raises the record to 5
     * before the install, the check fails and the loop rereads and rebuilds. Returns the previous
     * value reported by the builder, or null.
     */
    public override fun put(key: K, value: V): V? {
        var result: V? = null
        var applied = false
        do {
            val lock = StateMapLock.sync
            var oldMap: ImmutableMap<K, V>? = null
            var modCount = 0
            // Map and modCount are read in one locked block so they form a matching pair for the
            // later comparison.
            synchronized(lock) {
                val current = AppContext.current(this.stateRecord)
                @Suppress("UNCHECKED_CAST")
                oldMap = current.map as ImmutableMap<K, V>
                modCount = current.modCount
            }
            val builder = oldMap!!.builder()
            result = builder.put(key, value)
            val newMap = builder.build()
            // An unchanged result, such as putting a value equal to the present one, returns
            // without a write or a notification.
            if (newMap == oldMap) {
                return result
            }
            val firstStateRecord = this.stateRecord
            val snapshot: StateSnapshot
            synchronized(AppContext.lock) {
                snapshot = AppContext.currentSnapshot()
                val writable = AppContext.writableRecord(firstStateRecord, this, snapshot)
                synchronized(lock) {
                    if (writable.modCount == modCount) {
                        writable.map = newMap
                        writable.modCount++
                        applied = true
                    } else {
                        applied = false
                    }
                }
            }
            // notifyWrite runs after every attempt that reached the writable record, including one
            // whose modCount check failed.
            AppContext.notifyWrite(snapshot, this)
        } while (!applied)
        return result
    }

    public override fun putAll(from: Map<out K, V>) {
        var applied = false
        do {
            val lock = StateMapLock.sync
            var oldMap: ImmutableMap<K, V>? = null
            var modCount = 0
            synchronized(lock) {
                val current = AppContext.current(this.stateRecord)
                @Suppress("UNCHECKED_CAST")
                oldMap = current.map as ImmutableMap<K, V>
                modCount = current.modCount
            }
            val builder = oldMap!!.builder()
            builder.putAll(from)
            val newMap = builder.build()
            // An empty argument, or entries already present with equal values, yields an equal map
            // and no write.
            if (newMap == oldMap) {
                return
            }
            val firstStateRecord = this.stateRecord
            val snapshot: StateSnapshot
            synchronized(AppContext.lock) {
                snapshot = AppContext.currentSnapshot()
                val writable = AppContext.writableRecord(firstStateRecord, this, snapshot)
                synchronized(lock) {
                    if (writable.modCount == modCount) {
                        writable.map = newMap
                        writable.modCount++
                        applied = true
                    } else {
                        applied = false
                    }
                }
            }
            AppContext.notifyWrite(snapshot, this)
        } while (!applied)
    }

    public override fun remove(key: K): V? {
        var result: V? = null
        var applied = false
        do {
            val lock = StateMapLock.sync
            var oldMap: ImmutableMap<K, V>? = null
            var modCount = 0
            synchronized(lock) {
                val current = AppContext.current(this.stateRecord)
                @Suppress("UNCHECKED_CAST")
                oldMap = current.map as ImmutableMap<K, V>
                modCount = current.modCount
            }
            val builder = oldMap!!.builder()
            result = builder.remove(key)
            val newMap = builder.build()
            // Removing an absent key leaves the map equal, so the call returns null without
            // writing.
            if (newMap == oldMap) {
                return result
            }
            val firstStateRecord = this.stateRecord
            val snapshot: StateSnapshot
            synchronized(AppContext.lock) {
                snapshot = AppContext.currentSnapshot()
                val writable = AppContext.writableRecord(firstStateRecord, this, snapshot)
                synchronized(lock) {
                    if (writable.modCount == modCount) {
                        writable.map = newMap
                        writable.modCount++
                        applied = true
                    } else {
                        applied = false
                    }
                }
            }
            AppContext.notifyWrite(snapshot, this)
        } while (!applied)
        return result
    }

    public override val size: Int
        get() = getReadableStateRecord().map.size

    public override val values: MutableCollection<V>
        get() = this.valuesView

    /**
     * One version of the map in the snapshot chain; modCount counts installed writes and is the
     * value writers compare against.
     */
    public class StateRecord<K, V> : LinkedNode {
        public var modCount: Int = 0
        public var map: ImmutableMap<K, out V>

        public constructor(map: ImmutableMap<K, out V>) : super() {
            this.map = map
        }

        @Suppress("UNCHECKED_CAST")
        public override fun attach(value: LinkedNode) {
            // Copies map and modCount from another record under StateMapLock.sync so readers
            // holding that lock see a matching pair.
            val stateRecord = value as StateRecord<K, V>
            synchronized(StateMapLock.sync) {
                this.map = stateRecord.map
                this.modCount = stateRecord.modCount
            }
        }

        public override fun createNext(): LinkedNode {
            // The next record shares this record's map but starts with modCount 0.
            return StateRecord(this.map)
        }
    }
}
