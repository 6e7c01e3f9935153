package talnolor;

/** How a message shows in a list; display type 4 is a message that opens its content on a click. */
public final class MessageStyle {
    public final int displayType;

    public MessageStyle(int displayType) {
        this.displayType = displayType;
    }
}
