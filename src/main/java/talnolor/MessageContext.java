package talnolor;

import de.talnolor.data.Message2;

/** Where a message list shows: one message group of a screen, which tells each message's relevance there. */
public final class MessageContext {
    public final MessageConfig.Group group;

    public MessageContext(MessageConfig.Group group) {
        this.group = group;
    }

    /** Relevant as the group selects: a tagged message where it is tagged with the group, an untagged one in header groups. */
    public MessageRelevance getRelevance(Message2 message) {
        boolean tagged = !message.getTags().isEmpty();
        boolean shown = tagged ? message.getTags().contains(group.name) : group.name.endsWith("Header");
        return new MessageRelevance(shown ? 1 : 0);
    }
}
