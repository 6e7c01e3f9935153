package talnolor;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Message2;

/** Keeps the messages that have a style in the provider's place (without a provider, all of them), each once. */
public class MessageListFilter {
    private final MessageStyleProvider provider;

    public MessageListFilter(MessageStyleProvider provider) {
        this.provider = provider;
    }

    /** The messages of the section that this filter keeps, in the section's order. */
    public ArrayList filter(Section section) {
        List<Message2> messages = new ArrayList<>();
        for (int i = 0; i < section.getMessageCount(); i++) {
            Message2 message = section.getMessage(i);
            if (message != null) {
                messages.add(message);
            }
        }
        return new ArrayList<>(filter(messages));
    }

    public List<Message2> filter(List<Message2> messages) {
        List<Message2> kept = new ArrayList<>();
        for (Message2 message : messages) {
            if (provider == null || provider.getStyle(message) != null) {
                kept.add(message);
            }
        }
        // A message that two parts carry under their own ids shows once.
        new MessageFilter(MessagingConfig.getInstance()).mergeMessages(kept);
        return kept;
    }
}
