package talnolor;

import de.talnolor.data.Message2;

import java.util.ArrayList;
import java.util.List;

/** A message that stands over others (e.g. a disruption and the messages of the lines it hits); its items show under it. */
public class OverlaidMessage extends Message2 {
    private final List<Message2> items = new ArrayList<>();

    public List<Message2> getItems() {
        return items;
    }
}
