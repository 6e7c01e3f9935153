package talnolor;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.JourneyConSection;

public final class DelayColorHelper {

    /**
     * The indices of the first and the last ride (journey section) of the connection, without the
     * walks before and after them; null when the connection has no ride.
     */
    public static int[] findSectionRange(Connection connection) {
        int first = -1;
        int last = -1;
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection section = connection.getSection(i);
            if (section instanceof JourneyConSection) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }
}
