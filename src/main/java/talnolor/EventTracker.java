package talnolor;

import java.util.Map;

/**
 * Receives tracked events: the event key, its value and further properties.
 */
public interface EventTracker {
    void track(String key, String value, Map properties);
}
