/*
 * Helpers driven by reflection and configuration. One calls a platform emoji-consistency method by
 * reflection and falls back to an empty set on any problem. The others read the TICKETING_SYSTEM
 * setting from MainConfig to pick a ticketing connector and to check a requested mode through
 * ConcatStrings.matches.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.Set;

public final class TicketingHelper {
    @SuppressLint({"BanUncheckedReflection"})
    public static Set<int[]> loadEmojiConsistencySet() {
        try {
            // A missing class or method, or a failed call, lands in the Throwable catch and gives
            // the empty set.
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (invoke == null) {
                return Collections.emptySet();
            }
            Set<int[]> set = (Set) invoke;
            // A null element fails the instanceof test and an element of another type fails the
            // loop's cast; both end in the empty set.
            for (int[] iArr : set) {
                if (!(iArr instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable unused) {
            return Collections.emptySet();
        }
    }

    public static <T> T createConnector(Class<T> cls) {
        Object obj = null;
        // The checks run in order, so when both apply, the built-in connector replaces the
        // reflected one. A failed reflective creation is printed and leaves obj null.
        if (isTicketingSupported(3)) {
            try {
                obj = Class.forName("de.talnolor.ticketing.tickeos.MobileShopConnector").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isTicketingSupported(2)) {
            try {
                if (MainConfig.instance.getInt("TICKETING_SYSTEM", 0) == 4) {
                    obj = new BuiltInTicketingConnector();
                }
            } catch (Exception unused) {
            }
        }
        // Returns null when nothing was created or the object is not of the requested type.
        if (cls.isInstance(obj)) {
            return cls.cast(obj);
        }
        return null;
    }

    public static boolean isTicketingSupported(int i) {
        int d = MainConfig.instance.getInt("TICKETING_SYSTEM", 0);
        // Maps the setting to a code: 1 and 4 give 2, 2 gives 3, and any other value, including
        // the default 0, gives 1.
        int i2 = 1;
        if (d != 1) {
            if (d == 2) {
                i2 = 3;
            } else if (d == 4) {
                i2 = 2;
            }
        } else {
            i2 = 2;
        }
        return ConcatStrings.matches(i2, i);
    }
}
