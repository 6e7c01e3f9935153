package talnolor;

/**
 * A channel that push messages can be sent to, as a row of the channels table.
 */
public class PushChannel {

    private final String id;
    private final String name;

    public PushChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
