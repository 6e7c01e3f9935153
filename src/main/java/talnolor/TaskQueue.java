/*
 * A 128-slot ring buffer of tasks, indexed by producer and consumer counters. offerTask stores a
 * task and returns null, or returns the task when the buffer is full. pollTask claims the oldest
 * slot by compare-and-set on the consumer index. pollTaskAt removes the task from a given slot
 * only if its blocking mode matches. A counter tracks how many blocking tasks (task mode 1) are in
 * the buffer, raised on insert and lowered on removal.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "consumerIndex");

    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "blockingTasksInBuffer");
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    private volatile int blockingTasksInBuffer;
    public final AtomicReferenceArray<Task> buffer = new AtomicReferenceArray<>(128);

    public final Task offerTask(Task task) {
        // The buffer counts as full at 127 outstanding entries, so at most 127 of the 128 slots
        // are in use. For example, producer 130 and consumer 3 give 127, and the task is handed
        // back.
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        // The blocking count is raised before the task becomes visible, so a consumer that takes
        // the task at once cannot drive the count below zero.
        boolean z = task.taskContext.getTaskMode() == 1;
        if (z) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // Masking with 127 wraps the counter onto the buffer; for example, producer index 129 uses
        // slot 1.
        int i = producerIndexUpdater.get(this) & 127;
        // Spins until a consumer that has already moved past this slot has also cleared it.
        while (this.buffer.get(i) != null) {
            Thread.yield();
        }
        // The slot is filled before the producer index rises, so a consumer that sees the new
        // index finds the task stored.
        this.buffer.lazySet(i, task);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final Task pollTask() {
        while (true) {
            int i = consumerIndexUpdater.get(this);
            // Equal indices mean nothing is waiting.
            if (i - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int i2 = i & 127;
            // Only the thread that wins the CAS takes this slot; a thread that loses retries with
            // the fresh index.
            if (consumerIndexUpdater.compareAndSet(this, i, i + 1)) {
                Task andSet = this.buffer.getAndSet(i2, null);
                // A null slot was already emptied by pollTaskAt, so the loop moves on to the next
                // index.
                if (andSet != null) {
                    boolean z = andSet.taskContext.getTaskMode() == 1;
                    if (z) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return andSet;
                }
            }
        }
    }

    /**
     * Removes the task at index i only if its blocking flag equals z, and returns null if the slot
     * is empty, holds the other kind, or is taken meanwhile. The consumer index is left unchanged,
     * so pollTask later skips this slot as null.
     */
    public final Task pollTaskAt(int i, boolean z) {
        int i2 = i & 127;
        Task task = this.buffer.get(i2);
        if (task == null || (task.taskContext.getTaskMode() == 1) != z) {
            return null;
        }
        AtomicReferenceArray<Task> atomicReferenceArray = this.buffer;
        // Retries the CAS only while the same task is still in the slot; if another thread took
        // it, gives up.
        while (!atomicReferenceArray.compareAndSet(i2, task, null)) {
            if (atomicReferenceArray.get(i2) != task) {
                return null;
            }
        }
        if (z) {
            blockingTasksInBufferUpdater.decrementAndGet(this);
        }
        return task;
    }
}
