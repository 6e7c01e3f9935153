/*
 * Converts in both directions between push subscription type names and the ints 1 to 4.
 * typeName(typeFromName(s)) gives back s for each of the four names.
 */
package talnolor;

public final class PushAboTypes {
    public static int typeFromName(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        // Matching is exact and case-sensitive, so "journey_push" falls through to the exception
        // below.
        if (str.equals("CONNECTION_PUSH")) {
            return 1;
        }
        if (str.equals("INTERVAL_PUSH")) {
            return 2;
        }
        if (str.equals("JOURNEY_PUSH")) {
            return 3;
        }
        if (str.equals("REGION_PUSH")) {
            return 4;
        }
        throw new IllegalArgumentException("No enum constant de.talnolor.ui.notification.screen.PushMessageListScreen.AboType.".concat(str));
    }

    public static String typeName(int i) {
        if (i == 1) {
            return "CONNECTION_PUSH";
        }
        if (i == 2) {
            return "INTERVAL_PUSH";
        }
        if (i == 3) {
            return "JOURNEY_PUSH";
        }
        if (i == 4) {
            return "REGION_PUSH";
        }
        // Any other int, such as 0 or 5, ends here and throws NullPointerException.
        throw null;
    }
}
