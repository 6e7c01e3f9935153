package talnolor;

import android.content.Context;

import java.util.ArrayList;

/** The messages of a section that one message group shows, under the group's name. */
public final class MessageGroupList extends AbstractTitledList<Section> {
    private final MessageConfig.Group group;

    public MessageGroupList(Context context, MessageConfig.Group group, Section section) {
        super(context, new MessageContext(group), section);
        this.group = group;
    }

    @Override
    public CharSequence getTitle() {
        return group.name;
    }

    @Override
    public ArrayList getItems() {
        return items;
    }
}
