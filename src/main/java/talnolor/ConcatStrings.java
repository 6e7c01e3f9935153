package talnolor;

/**
 * Compares the ordinal of a configured level with the one asked for.
 */
public final class ConcatStrings {
    private ConcatStrings() {
    }

    public static boolean matches(int level, int requested) {
        return level == requested;
    }
}
