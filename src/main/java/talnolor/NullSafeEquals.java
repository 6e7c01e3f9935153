/*
 * Equality check that treats two nulls as equal. Otherwise the first argument's equals decides,
 * and a null first argument gives false.
 */
package talnolor;

import javax.annotation.CheckForNull;

public final class NullSafeEquals {
    public static boolean equal(@CheckForNull Object obj, @CheckForNull Object obj2) {
        if (obj == obj2) {
            return true;
        }
        return obj != null && obj.equals(obj2);
    }
}
