/*
 * Iterates integers from first towards last in steps of step, and yields last once when it is
 * reached exactly.
 */
package talnolor;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class StepIterator extends IntIterator {

    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public StepIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean flag = true;
        // A range that starts past last for the step's sign starts exhausted, with next set to
        // last.
        if (step > 0 ? first > last : first < last) {
            flag = false;
        }
        this.hasNext = flag;
        this.next = !flag ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Reaching last yields it once and clears hasNext, and a further call throws. Example: (1,
        // 5, 2) yields 1, 3, 5.
        if (value == last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            this.next = step + value;
        }
        return value;
    }
}
