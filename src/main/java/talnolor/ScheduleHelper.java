/*
 * Resets the shared schedule state by setting its time to zero.
 */
package talnolor;

public final class ScheduleHelper {
    public static final void reset() {
        ScheduleState.setTime(0L);
    }
}
