package talnolor;

import de.talnolor.shortcuts.ShortcutType;

/** The Room form of a ShortcutType: its name (ShortcutCandidateDao_Impl). */
public final class ShortcutTypeConverter {
    /**
     * Null stays null; otherwise the constant's name is stored.
     */
    public static String enumToString(Enum value) {
        if (value == null) {
            return null;
        }
        return value.name();
    }

    public static ShortcutType stringToEnum(String value) {
        if (value == null) {
            return null;
        }
        // A name with no matching constant makes valueOf throw IllegalArgumentException.
        return ShortcutType.valueOf(value);
    }
}
