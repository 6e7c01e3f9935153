package talnolor;

import java.util.Collections;
import java.util.List;

/**
 * A channel that push messages can be sent to, as a row of the channels table.
 */
public class PushChannel {

    private final String id;
    private final String name;

    // As the server describes the channel; the channels table keeps none of them.
    private String description;
    private String icon;
    private List<SubscrChannelOption> pushSettings;

    public PushChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public PushChannel(String id, String name, String description, List<SubscrChannelOption> pushSettings) {
        this(id, name);
        this.description = description;
        this.pushSettings = pushSettings;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<SubscrChannelOption> getPushSettings() {
        return pushSettings;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * What the channel may be used for; an empty list means anything. The channels table keeps no
     * usages, so a stored channel is unrestricted.
     */
    public List<Usage> getUsages() {
        return Collections.emptyList();
    }

    public enum Usage {
        DETAILS_JOURNEY
    }
}
