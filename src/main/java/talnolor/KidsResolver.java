package talnolor;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;

import de.talnolor.android.R;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.Platform;
import de.talnolor.data.RealtimeInfo;

import java.util.ArrayList;

/** The kids navigation's station labels: the stop where a ride starts, with its platform. */
public final class KidsResolver extends NavigationResolver {

    public KidsResolver(Context context) {
        super(context);
    }

    /** The stop where [section] starts; with [withPlatform] its platform follows, where it has one. */
    public CharSequence createStationLabel(JourneyConSection section, boolean withPlatform) {
        RealtimeInfo first = section.getDeparture();
        String name = first.location.getName();
        Platform platform = first.getPlatform();
        if (!withPlatform || platform == null || platform.getDisplayName().isEmpty()) {
            return name;
        }
        return context.getString(R.string.haf_kids_navigate_station_platform, name, platform.getDisplayName());
    }

    /** The section's stops under their names, in travel order. */
    public static ArrayList<Pair<String, RealtimeInfo>> findPlatformEntries(JourneyConSection section) {
        ArrayList<Pair<String, RealtimeInfo>> entries = new ArrayList<>();
        for (RealtimeInfo stop : section.getStops()) {
            entries.add(new Pair<>(stop.location.getName(), stop));
        }
        return entries;
    }

    /** The index of the stop named [key]; the entries' size where none is. */
    public static int findPlatformIndex(String key, ArrayList<Pair<String, RealtimeInfo>> entries) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).first.equals(key)) {
                return i;
            }
        }
        return entries.size();
    }

    /** The platform in bold, as the page's top line shows it; null where there is none. */
    public Spanned createPlatformSpan(Platform platform) {
        if (platform == null || platform.getDisplayName().isEmpty()) {
            return null;
        }
        SpannableString text = new SpannableString(context.getString(R.string.haf_kids_navigate_platform, platform.getDisplayName()));
        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
