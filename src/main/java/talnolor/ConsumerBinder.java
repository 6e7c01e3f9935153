/*
 * Captures a key, a value and a property map so they can be replayed later as a track call on
 * whichever event tracker the consumer receives.
 */
package talnolor;

import java.util.Map;
import java.util.function.Consumer;

public final class ConsumerBinder implements Consumer {
    public final String key;
    public final String value;
    public final Map properties;

    public ConsumerBinder(String str, String str2, Map map) {
        this.key = str;
        this.value = str2;
        this.properties = map;
    }

    @Override
    public final void accept(Object obj) {
        ((EventTracker) obj).track(this.key, this.value, this.properties);
    }
}
