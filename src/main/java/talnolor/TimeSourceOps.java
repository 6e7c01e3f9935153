/*
 * Default methods that ignore their arguments and return fixed zero values: the two suspending
 * ones return a zero velocity at once without suspending, and the other two return the zero
 * offset.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public interface TimeSourceOps {
    default Object atOffset(long j, Continuation<? super Velocity> continuation) {
        long zero = Velocity.Zero;
        return new Velocity(zero);
    }

    default long toNanos(long j, int i) {
        Offset.Companion companion = Offset.Companion;
        return Offset.Zero;
    }

    default Object between(long j, long j2, Continuation<? super Velocity> continuation) {
        long zero = Velocity.Zero;
        return new Velocity(zero);
    }

    default long scaleBy(int i, long j, long j2) {
        Offset.Companion companion = Offset.Companion;
        return Offset.Zero;
    }
}
