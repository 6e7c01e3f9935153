package talnolor;

import android.content.Context;

import de.talnolor.data.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * Which messages of a part show in which named message group of a screen (e.g.
 * "TariffOverviewHeader"): a message tagged with a group's name shows in that group; an untagged
 * one shows in the header groups (names ending in "Header"), above what it belongs to.
 */
public final class MessageConfig {
    private static MessageConfig instance;

    public static synchronized MessageConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MessageConfig();
        }
        return instance;
    }

    public Group getGroup(String name) {
        return new Group(name);
    }

    /** A named message group. */
    public static final class Group {
        public final String name;

        public Group(String name) {
            this.name = name;
        }

        /** The messages of the section that belong to this group, in the section's order. */
        public List<Message2> select(Section section) {
            List<Message2> messages = new ArrayList<>();
            for (int i = 0; i < section.getMessageCount(); i++) {
                Message2 message = section.getMessage(i);
                if (message == null) {
                    continue;
                }
                boolean tagged = !message.getTags().isEmpty();
                if (tagged ? message.getTags().contains(name) : name.endsWith("Header")) {
                    messages.add(message);
                }
            }
            return messages;
        }
    }
}
