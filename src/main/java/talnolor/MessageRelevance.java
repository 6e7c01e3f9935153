package talnolor;

/** How much a message matters where it is listed: level 1 is relevant there, 0 is not. */
public final class MessageRelevance {
    public final int level;

    public MessageRelevance(int level) {
        this.level = level;
    }
}
