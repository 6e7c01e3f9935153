package talnolor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

/**
 * Static utility methods pertaining to {@code String} or {@code CharSequence} handling.
 */
public final class LenientFormatter {

    /**
     * Substitutes each {@code %s} in {@code template} with an argument. These are matched by
     * position - the first {@code %s} gets {@code args[0]}, etc. If there are more arguments than
     * placeholders, the unmatched arguments will be appended to the end of the formatted message in
     * square braces.
     *
     * @param template a non-null string containing 0 or more {@code %s} placeholders.
     * @param args     the arguments to be substituted into the message template. Arguments are
     *                 converted to strings using their {@code toString()}. Arguments can be null.
     */
    public static String lenientFormat(@CheckForNull String template, @CheckForNull Object... args) {

        // The args array is overwritten in place with the string values, so the caller's array is
        // changed. A null args array throws.
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            Object arg = args[i];
            String stringValue;

            if (arg == null) {
                stringValue = "null";
            } else {

                try {
                    // A toString that throws is logged and replaced by a marker text, so
                    // formatting never fails because of a bad argument.
                    stringValue = arg.toString();
                } catch (Exception e) {
                    // Default toString() behavior - see Object.toString()
                    String objectToString =
                            arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                    Level.WARNING,
                                    "com.google.common.base.Strings",
                                    "lenientToString",
                                    "Exception during lenientFormat for " + objectToString,
                                    e);
                    stringValue = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = stringValue;
            i++;
        }

        // Reserves about 16 characters per argument beyond the template length.
        StringBuilder builder = new StringBuilder(template.length() + (16 * args.length));
        i = 0;
        while (i < args.length && i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s".
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

}
