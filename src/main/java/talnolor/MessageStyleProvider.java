package talnolor;

import de.talnolor.data.Message2;

/**
 * Which messages show in one place of the app and in which style. A place without its own
 * configuration shows every message in the default style.
 */
public class MessageStyleProvider {
    public final String place;

    public MessageStyleProvider(String place) {
        this.place = place;
    }

    /** The style of the message, or null when it does not show here. */
    public MessageStyle getStyle(Message2 message) {
        return new MessageStyle(message.getUrls() != null && !message.getUrls().isEmpty() ? 4 : 0);
    }
}
