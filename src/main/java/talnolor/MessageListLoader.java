package talnolor;

import de.talnolor.data.Message2;

import java.util.ArrayList;

/** Reads the messages of a section, in its order; the context (if any) tells subclasses their relevance. */
public class MessageListLoader {
    protected final MessageContext relevanceProvider;

    public MessageListLoader(MessageContext messageContext) {
        this.relevanceProvider = messageContext;
    }

    public synchronized ArrayList load(Section query) {
        ArrayList<Message2> messages = new ArrayList<>();
        for (int i = 0; query != null && i < query.getMessageCount(); i++) {
            Message2 message = query.getMessage(i);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }
}
