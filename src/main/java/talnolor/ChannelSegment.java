package talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Linked list segment with a fixed number of slots. The count of cleaned slots and the number
 * of pointers to this segment share one int: pointers in the upper 16 bits, cleaned slots below.
 */
public abstract class ChannelSegment<S extends ChannelSegment<S>> extends LinkedListNode<S> implements IncompleteMarker {
    /**
     * The upper 16 bits count pointers and the lower bits count cleaned slots. For example, 2
     * pointers and 3 cleaned slots are stored as 131075.
     */
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(ChannelSegment.class, "cleanedAndPointers");
    public final long id;
    private volatile int cleanedAndPointers;

    public ChannelSegment(long id, S prev, int pointers) {
        super(prev);
        this.id = id;
        // A new segment starts with zero cleaned slots.
        this.cleanedAndPointers = pointers << 16;
    }

    @Override
    public final boolean isRemoved() {
        // Removed means every slot is cleaned, no pointers remain, and the segment is not the
        // tail.
        return cleanedAndPointersUpdater.get(this) == getMaxSlots() && getNext() != null;
    }

    /**
     * Releases one pointer; returns true when all slots are cleaned and this is not the tail.
     */
    public final boolean decrementPointers() {
        return cleanedAndPointersUpdater.addAndGet(this, -(1 << 16)) == getMaxSlots() && getNext() != null;
    }

    /**
     * Counts one more cleaned slot and removes this segment once all slots are cleaned.
     */
    public final void incrementCleaned() {
        if (cleanedAndPointersUpdater.incrementAndGet(this) == getMaxSlots()) {
            remove();
        }
    }

    /**
     * Acquires one pointer unless the segment is already removed.
     */
    public final boolean tryIncrementPointers() {
        int current;
        do {
            current = cleanedAndPointersUpdater.get(this);
            // Once removed, a segment can never gain a pointer again; the retry loop covers
            // concurrent changes to the counter.
            if (current == getMaxSlots() && getNext() != null) {
                return false;
            }
        } while (!cleanedAndPointersUpdater.compareAndSet(this, current, current + (1 << 16)));
        return true;
    }

    public abstract int getMaxSlots();

    public abstract void cleanSlot(final int index, CoroutineContext context);
}
