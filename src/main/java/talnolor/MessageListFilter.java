package talnolor;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Message2;

/** Keeps the messages that have a style in the provider's place. */
public final class MessageListFilter {
    private final MessageStyleProvider provider;

    public MessageListFilter(MessageStyleProvider provider) {
        this.provider = provider;
    }

    public List<Message2> filter(List<Message2> messages) {
        List<Message2> kept = new ArrayList<>();
        for (Message2 message : messages) {
            if (provider != null && provider.getStyle(message) != null) {
                kept.add(message);
            }
        }
        return kept;
    }
}
