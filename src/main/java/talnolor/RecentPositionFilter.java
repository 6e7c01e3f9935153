/*
 * Singleton filter that accepts a position only when its time is no more than ten seconds older
 * than the current time.
 */
package talnolor;

import android.text.format.DateUtils;

public final class RecentPositionFilter implements LocationTracker.Filter {

    public static final RecentPositionFilter INSTANCE = new RecentPositionFilter();

    @Override
    public final boolean accept(de.talnolor.positioning.GeoPositioning data) {
        long timeToCheck = data.getTime();
        long currentTime = (new TalnolorDateTime()).toEpochMillis();
        // For example, a current time of 100000 ms gives a cutoff of 90000, so a fix at 90000
        // passes and one at 89999 fails.
        long elapsedTime = currentTime - 10 * DateUtils.SECOND_IN_MILLIS;
        return  elapsedTime <= timeToCheck;
    }
}
