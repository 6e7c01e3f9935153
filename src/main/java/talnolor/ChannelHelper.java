package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Channels a new subscription is sent to. */
public final class ChannelHelper
{
    /** All channels the device has registered; the user narrows them in the subscribe form. */
    public static List<String> subscribedChannelIds(Context context)
    {
        List<String> ids = new ArrayList<>();
        synchronized (ChannelDatabase.class)
        {
            for ( PushChannel channel : ChannelDatabase.INSTANCE.getChannels(context, "SELECT id, name FROM channels") )
            {
                ids.add(channel.getId());
            }
        }
        return ids;
    }
}
