/*
 * Writes a section's heading into a SpannableStringBuilder: a journey section with a known
 * destination gets its name and destination through the line-direction string resource, and any
 * other section gets its name alone.
 */
package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.JourneyConSection;

/** A ride's line and where it goes ("Tram 2 to Bergdorf Kirche"); a walk's name alone. */
public final class ProductLineFormatter {
    private final Context context;
    private final ConSection section;

    public ProductLineFormatter(Context context, ConSection section) {
        this.context = context;
        this.section = section;
    }

    public void appendTo(SpannableStringBuilder builder) {
        // A null name becomes empty, so nothing is appended for a nameless walk.
        String name = section.getName() != null ? section.getName() : "";
        // A journey without a destination falls back to the bare name.
        if (section instanceof JourneyConSection && ((JourneyConSection) section).getJourney().destination != null) {
            builder.append(context.getString(R.string.haf_kids_navigate_line_direction, name, ((JourneyConSection) section).getJourney().destination));
        } else {
            builder.append(name);
        }
    }
}
