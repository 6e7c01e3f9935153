package talnolor;

import de.talnolor.data.Connection;

/**
 * A connection to share and the title and text that TripShareTextBuilder writes for it, in the
 * form the share type asks for.
 */
public class ShareContent {
    /** SHORT: one line of text; LONG: a title and every section; CALENDAR: a calendar entry's title and text. */
    public enum ShareType { SHORT, LONG, CALENDAR }

    public final Connection connection;
    private final ShareType shareType;
    public String title;
    public String text;

    public ShareContent(Connection connection, ShareType shareType) {
        this.connection = connection;
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
