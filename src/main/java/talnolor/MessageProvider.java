package talnolor;

import android.content.Context;

/** The message places of the app (station board header and footer ...) by name. */
public final class MessageProvider {
    private static MessageProvider instance;

    private MessageProvider() {
    }

    public static synchronized MessageProvider getInstance(Context context) {
        if (instance == null) {
            instance = new MessageProvider();
        }
        return instance;
    }

    public MessageStyleProvider getMessages(String place) {
        return new MessageStyleProvider(place);
    }
}
