package talnolor;

import java.util.Collections;
import java.util.List;

/**
 * A channel that push messages can be sent to, as a row of the channels table or as the server's
 * user details list it.
 */
public class PushChannel {

    private final String id;
    private final String name;

    // As the server describes the channel; the channels table keeps none of them.
    private String description;
    private String icon;
    private List<SubscrChannelOption> pushSettings;
    private String shortDescription;
    private boolean active = true;
    private ClientPlatform platform;
    private List<NotificationChannel.Type> subscriptionTypes = Collections.emptyList();

    public PushChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** A channel of the server's user details: its kinds of subscription and its options as the server keeps them. */
    public PushChannel(String name, String shortDescription, String description, boolean active, ClientPlatform platform,
                       List<NotificationChannel.Type> subscriptionTypes, String id, List<SubscrChannelOption> pushSettings) {
        this(id, name);
        this.shortDescription = shortDescription;
        this.description = description;
        this.active = active;
        this.platform = platform;
        this.subscriptionTypes = subscriptionTypes;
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
